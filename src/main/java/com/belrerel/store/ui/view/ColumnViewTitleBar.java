package com.belrerel.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import model.DataMap;
import session.UserSession;

/**
 * The title bar over a home page or tab: the module's title on the theme colour, with an optional
 * back button and an optional line under it.
 */
public class ColumnViewTitleBar extends LinearLayout {

	Context context;
	private View barLayout;
	private ImageView backButton;
	private TextView titleText;
	private View bottomLine;

	public ColumnViewTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.column_item_titlebar, this);
		barLayout = findViewById(R.id.titlebar_layout);
		backButton = (ImageView) findViewById(R.id.titlebar_back);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		bottomLine = findViewById(R.id.titlebar_line);
	}

	/**
	 * title may carry the text ("name") shown instead of the module name; mid is the module's
	 * style, kept for the caller's layouts.
	 */
	public void setTitleData(DataMap<String, Object> title, String moduleName, int mid, boolean showBack,
			boolean showLine) {
		String text = moduleName;
		if (title != null && title.get("name") != null && !title.get("name").equals("")) {
			text = title.get("name").toString();
		}
		titleText.setText(text);
		barLayout.setBackgroundColor(UserSession.themeColor);
		bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
		backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
		if (showBack && context instanceof Activity) {
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewAnimUtil.scaleView(v, 0.85f);
					((Activity) context).finish();
				}
			});
		}
	}
}
