/*
 * Plays the URL from the "video_url" extra full screen in landscape and keeps the screen on.
 * onCreate creates a MediaPlayer, hands it with the URL to VideoSuperPlayer.loadAndPlay, then sets
 * full volume and the EXPAND page type. Pause and resume forward to the MediaPlayer and absorb
 * IllegalStateException before it is prepared. finish and onDestroy both release it, and the
 * nulled field turns the second release into a no-op.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store253.R;

public class VideoPlayerTwoActivity extends BaseActivity implements View.OnClickListener{
	private VideoSuperPlayer videoPlayer;
	private MediaPlayer mediaPlayer;
	private String videoUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player_layout);
		// A missing or empty extra leaves videoUrl null, and null is then passed to loadAndPlay.
		if(getIntent().getStringExtra("video_url") != null && !getIntent().getStringExtra("video_url").equals("")){
			videoUrl = getIntent().getStringExtra("video_url");
		}
		mediaPlayer = new MediaPlayer();
		videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		videoPlayer.loadAndPlay(mediaPlayer, videoUrl, 0, true);
		mediaPlayer.setVolume(1, 1);
		videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
		videoPlayer.setVideoPlayCallback(new VideoPlayerTwoCallback(this));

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
				// The player is not prepared yet; playback starts once it is.
			}
		}
		super.onResume();
	}

	@Override
	public void finish() {
		releasePlayer();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			// Nulling the field after release makes repeated calls and any later pause or resume
			// skip the player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
