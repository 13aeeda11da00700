// Stand-in of the KSYun SDK's full-screen player screen (the SDK is not served): a landscape KSYunMediaPlayer that plays one URL.
package com.belrerel.store.sdk.ksyunplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

public class KSYVideoPlayerFullScreenActivity extends Activity {

    KSYunMediaPlayer player;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, KSYVideoPlayerFullScreenActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (KSYunMediaPlayer.isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player = new KSYunMediaPlayer(this);
        setContentView(player);
        player.setUp(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), false, "");
        player.setplay(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setState(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KSYunMediaPlayer.isFullScreen = false;
        player.stopPlay();
    }
}
