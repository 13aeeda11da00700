/*
 * Shows a video module as a title and a cover image, with a play button that hands the video to a
 * click listener. bindData reads everything from the module's "next" map and copies the "urls"
 * list into a String array. It sizes the cover to 16:9 of the width it is given, then loads the
 * "pic" image into it. The play button's listener gets the array, the vid and the name.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * A video's cover with a play button that opens the player. Module keys under "next": vid, name,
 * pic, urls (the first one plays).
 */
public class ColumnViewVideoPlay extends LinearLayout {

	Context context;
	private ImageView coverImage;
	private ImageView playButton;
	private TextView titleText;

	public ColumnViewVideoPlay(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewVideoPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_item_lay_video_play, this);
		coverImage = (ImageView) findViewById(R.id.video_imag);
		playButton = (ImageView) findViewById(R.id.video_playBtn);
		titleText = (TextView) findViewById(R.id.video_title);
	}

	public void bindData(DataMap<String, Object> data, int parentWidth, int position) {
		if (data == null || !(data.get("next") instanceof DataMap))
			return;
		DataMap<String, Object> next = (DataMap<String, Object>) data.get("next");
		String name = next.text("name");
		String vid = next.text("vid");
		// Stays an empty array when "urls" is missing or not an ArrayList, so the listener never
		// gets null.
		String[] urls = new String[0];
		if (next.get("urls") instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>) next.get("urls");
			urls = new String[list.size()];
			for (int i = 0; i < urls.length; i++)
				urls[i] = String.valueOf(list.get(i));
		}
		titleText.setText(name);
		ViewGroup.LayoutParams params = coverImage.getLayoutParams();
		// Integer division truncates, so a width of 1080 gives 1080 * 9 / 16 = 607.
		params.height = parentWidth * 9 / 16;
		coverImage.setLayoutParams(params);
		// The value passed is 0 for the first module and 8 dp in pixels for any later one.
		ViewAnimUtil.setMargins(findViewById(R.id.video_item_layout), 0, position == 0 ? 0 : ViewAnimUtil.dip2px(context, 8f), 0, 0);
		ImageLoader.displayImage(next.text("pic"), coverImage,
				ImageView.ScaleType.CENTER_CROP);
		playButton.setOnClickListener(new VideoOpenClickListener(this, urls, vid, name));
	}
}
