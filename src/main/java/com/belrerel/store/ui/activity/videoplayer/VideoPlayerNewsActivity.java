/*
 * Plays a news video full screen in landscape and keeps the screen on. onCreate reads the "nid"
 * extra, creates a MediaPlayer, and requests the news content; the reply goes to
 * NewsContentCallback together with the task. Pause and resume forward to the MediaPlayer and
 * absorb IllegalStateException while it is not prepared. finish and onDestroy both release it, and
 * the null guard makes the second release do nothing.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.task.ApiResponse;

import api.ApiUrls;
import api.CommonParams;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store253.R;

import java.util.HashMap;

public class VideoPlayerNewsActivity extends BaseActivity implements View.OnClickListener{
	VideoSuperPlayer videoPlayer;
	MediaPlayer mediaPlayer;
	String videoUrl = null;
	private String newsId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player_layout);
		// A missing or empty "nid" leaves newsId as "", and that value is still requested.
		if(getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals("")){
			newsId = getIntent().getStringExtra("nid");
		}
		mediaPlayer = new MediaPlayer();
		videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		this.loadNews(newsId);
		mediaPlayer.setVolume(1, 1);
		videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
		videoPlayer.setVideoPlayCallback(new NewsPlayCallback(this));

	}
	
	private void loadNews(String newsId){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nid", newsId);
		params.put("token", "");
		params.putAll(CommonParams.getParams());
		params.put("interface", ApiUrls.NEWS_CONTENT);
		String requestJson = JsonUtils.toJson(params);
		// The task gets a null ViewGroup, unlike the detail screen's tasks, which receive the root
		// view.
		ApiResponse apiTask = new ApiResponse("", this, null, requestJson);
		NewsContentCallback newsContentCallback = new NewsContentCallback(this, apiTask);
		apiTask.execute(newsContentCallback);
	}

	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (IllegalStateException e) {
				// Nothing plays before the player is prepared.
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				// The player has no data source yet; playback starts once it is prepared.
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			// Resets, releases and nulls the player. finish and onDestroy can both run, and the
			// null check turns the second call, as well as any later pause or resume, into a
			// no-op.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void finish() {
		releasePlayer();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
