/*
 * Fetches the level list once through PublicListTask, whose result goes to UserLevelLoadCallback.
 * fillLevelList builds one row per level into a LinearLayout. Each row shows the level name, its
 * money figure and its logo. The row whose name equals the logged-in user's levelname is formatted
 * with user_level_mine.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.PublicListTask;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * The user levels and what each takes, from the server; the user's own level is marked.
 */
public class UserLevelActivity extends BaseActivity {

	View backButton;
	boolean dataLoaded;
	ArrayList<DataMap<String, Object>> levelList;
	LinearLayout levelListLayout;
	View levelNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_level);
		ActivityUtil.applyTheme(this, UserSession.themeColor);
		((TextView) findViewById(R.id.title_name)).setText(R.string.user_level_list);
		backButton = findViewById(R.id.left_return_btn);
		backButton.setOnClickListener(new UserLevelBackClickListener(this));
		levelListLayout = (LinearLayout) findViewById(R.id.user_level_layout);
		levelNameView = findViewById(R.id.tv_no_user_level);
		loadLevels();
	}

	private void loadLevels() {
		// dataLoaded is set before the request is sent, so later calls do nothing even if that
		// request fails.
		if (dataLoaded) {
			return;
		}
		dataLoaded = true;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// With no logged-in user, the token is sent as an empty string.
		map.put("token", UserSession.userInfo == null ? "" : UserSession.userInfo.get("token"));
		map.putAll(CommonParams.getParams());
		// Put after putAll, so this interface value wins over any interface key in the common
		// parameters.
		map.put("interface", ApiUrls.USER_LEVELS);
		PublicListTask task = new PublicListTask("", this, (ViewGroup) findViewById(R.id.user_level_root),
				JsonUtils.toJson(map));
		task.execute(new UserLevelLoadCallback(this, task));
	}

	void fillLevelList(Context context, ArrayList<DataMap<String, Object>> levels, LinearLayout layout) {
		// Cleared first so that filling again replaces the rows instead of appending to them.
		layout.removeAllViews();
		// This is null when no one is logged in; name.equals(null) is then false, so no row is
		// marked.
		String mine = UserSession.userInfo == null ? null : UserSession.userInfo.get("levelname");
		for (DataMap<String, Object> level : levels) {
			View item = LayoutInflater.from(context).inflate(R.layout.view_item_user_level, layout, false);
			// String.valueOf turns an absent value into the text "null". Example: a level named
			// "Gold" while the user's levelname is "Gold" gets the user_level_mine text.
			String name = String.valueOf(level.get("levelname"));
			((TextView) item.findViewById(R.id.user_level_name)).setText(
					name.equals(mine) ? context.getString(R.string.user_level_mine, name) : name);
			((TextView) item.findViewById(R.id.user_level_yuan)).setText(
					context.getString(R.string.user_level_money, String.valueOf(level.get("money"))));
			ImageLoader.displayImage(String.valueOf(level.get("logo")),
					(ImageView) item.findViewById(R.id.user_level_log), ImageView.ScaleType.FIT_CENTER);
			layout.addView(item);
		}
	}
}
