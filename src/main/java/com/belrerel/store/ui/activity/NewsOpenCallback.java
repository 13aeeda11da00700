/*
 * Decides how to open a news item once its record has loaded. A record with ntype 6 and non-empty
 * content starts the full-screen video player with that content and the title. Any other record
 * with data opens the news detail screen for the given nid. A failed request, a code other than
 * 1000, or empty data opens nothing.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import app.task.ApiResponse;
import callback.ResponseCallback;

class NewsOpenCallback implements ResponseCallback {

  private final ApiResponse response;
  final NewsDetailsPicListActivity activity;

  private final Context context;
  private final String nid;

  NewsOpenCallback(NewsDetailsPicListActivity activity, ApiResponse data, Context context, String nid) {
    this.activity = activity;
    this.response = data;
    this.context = context;
    this.nid = nid;
  }

  @Override
  public void onSuccess() {
    if (response.code != 1000 || response.data == null || response.data.size() == 0) {

    } else {
      if (response.data.get("ntype") != null && !response.data.get("ntype").equals("")) {
        // Parsed as a float and truncated, so "6" and "6.0" both select the player path.
        int type = (int) Float.parseFloat(response.data.get("ntype").toString());

        if (type == 6) {
          if (response.data.get("content") != null && !response.data.get("content").equals("")) {
            String content = response.data.get("content").toString();
            String titles = "";
            if (response.data.get("title") != null && !response.data.get("title").equals("")) {
              titles = response.data.get("title").toString();
            }
            // The static full-screen flag is set on the player class before its activity is
            // started.
            KSYunMediaPlayer.isFullScreen = true;
            KSYVideoPlayerFullScreenActivity.start(context, content, titles);
          } else {
            Intent intent = new Intent(context, NewsDetailsActivity.class);
            intent.putExtra("nid", nid);
            context.startActivity(intent);
          }
        } else {
          Intent intent = new Intent(context, NewsDetailsActivity.class);
          intent.putExtra("nid", nid);
          context.startActivity(intent);
        }
      } else {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("nid", nid);
        context.startActivity(intent);
      }
    }
  }

  @Override
  public void onFailure() {

  }
}
