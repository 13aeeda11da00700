/*
 * Shows a list of strings as tappable tags in a FlowLayout inside a PopupWindow, and highlights
 * the tag at index num. The constructor first hides the title row, divider and scroll area;
 * populate reveals them only for a non-empty list, so a null or empty list leaves just the bare
 * layout. Each tag gets an ItemClickListener that reports its index through handler and closes the
 * window. The category icon and PopupTouchListener close the window without reporting anything.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store253.R;

import java.util.List;

import session.UserSession;
import app.shop.misc.ViewAnimUtil;

@SuppressLint("InflateParams")
public class FlowPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	/**
	 * Receives the message that ItemClickListener posts when a tag is tapped, so it must be
	 * non-null before any tag is clicked.
	 */
	Handler handler ;
	View contentView ;
	private LayoutInflater inflater;
	private RelativeLayout titleLayout ;
	private ImageView categoryIcon ;
	private View line ;
	private VScrollView scrollView ;
	private FlowLayout flowLayout ;

	public FlowPopupWindow(Context context , Handler handler ,List<String> items, int num) {
		super(context);
		this.context = context ;
		this.handler = handler ;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.flowlayout_popupwindow, null);
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.the_title_layout);
		categoryIcon = (ImageView) contentView.findViewById(R.id.icon_category);
		line = contentView.findViewById(R.id.line);
		scrollView = (VScrollView) contentView.findViewById(R.id.scrollview);
		flowLayout = (FlowLayout) contentView.findViewById(R.id.platform_flowlayout);
		titleLayout.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		categoryIcon.setOnClickListener(this);
		populate(items , num);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationPreview);
		// Semi-transparent black backdrop behind the tags.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new PopupTouchListener(this));
	}
	private void populate(List<String> items, int num) {

		if( items == null || items.size() == 0 ) return ;
		titleLayout.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		items.toArray(new String[items.size()]);
		//Add tag Method
		addTags(items, flowLayout , num);
	}
	/**
	 * Inflates one search_item_layout per string, in list order, so each tag's index equals its
	 * list index. Only index num gets the theme colour; a num outside 0..size-1, such as -1,
	 * leaves every tag in the normal colour.
	 */
	private void addTags(List<String> items, FlowLayout flowLayout, int num) {
		for(int i = 0; i < items.size(); i++){
			/** 导入布局**/
			View view = inflater.inflate(R.layout.search_item_layout, flowLayout, false);
			TextView textView = (TextView) view.findViewById(R.id.select_text);
			// Right and bottom padding, converted from dp, spaces the tags apart within the flow.
			view.setPadding(0, 0, ViewAnimUtil.dip2px(context,20f), ViewAnimUtil.dip2px(context,15f));
			textView.setBackgroundResource(R.drawable.shape_corner_white_background2);
			if( num == i ){
				textView.setTextColor(UserSession.themeColor);
			}else{
				textView.setTextColor(UserSession.normalTextColor);
			}
			textView.setText(items.get(i));
			textView.setOnClickListener(new ItemClickListener(this, i));
			flowLayout.addView(view);
		}
	}
	/**
	 * Only the category icon is handled: it plays a short scale animation and closes the window
	 * without sending a message.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_category:
				ViewAnimUtil.scaleView(categoryIcon, 0.85f);
				dismiss();
				break;
			default:
		}
	}
}
