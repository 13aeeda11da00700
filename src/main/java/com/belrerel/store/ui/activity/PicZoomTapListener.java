/*
 * Toggles the picture detail screen between showing text and actions and showing only the page
 * number row, each time a zoomable picture is tapped. The adapter's firstLoad flag holds the state
 * across taps. When it is true, the content and like/share rows hide and the number row shows; the
 * next tap restores them.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belrerel.store.sdk.photoselector.zoom.ZoomAttacher;
import com.belrerel.store253.R;

class PicZoomTapListener implements ZoomAttacher.OnTapListener {
  final NewsDetailsPicListActivity.PhotoPagerAdapter holder;


  PicZoomTapListener(NewsDetailsPicListActivity.PhotoPagerAdapter holder) {
    this.holder = holder;
  }

  @Override
  public void onTap(View v, float x, float y) {
    // bottomIn holds the push_bottom_out animation and is set on views being hidden; bottomOut
    // holds push_bottom_in and is set on views being shown.
    Animation bottomIn = AnimationUtils.loadAnimation(holder.context,R.anim.push_bottom_out);
    Animation bottomOut = AnimationUtils.loadAnimation(holder.context, R.anim.push_bottom_in);
    if(holder.firstLoad) {
      holder.firstLoad = false;
      // isTextMode stays in step with firstLoad: true while the content is hidden, false after the
      // next tap restores it.
      holder.activity.isTextMode = true;
      holder.activity.contentLayout.setVisibility(View.GONE);
      holder.activity.likeShareLayout.setVisibility(View.GONE);
      holder.activity.numLayout2.setVisibility(View.VISIBLE);
      holder.activity.contentLayout.setAnimation(bottomIn);
      holder.activity.likeShareLayout.setAnimation(bottomIn);
      holder.activity.numLayout2.setAnimation(bottomOut);

    } else {
      holder.firstLoad = true;
      holder.activity.isTextMode = false;
      holder.activity.numLayout2.setVisibility(View.GONE);
      holder.activity.contentLayout.setVisibility(View.VISIBLE);
      holder.activity.likeShareLayout.setVisibility(View.VISIBLE);
      holder.activity.numLayout2.setAnimation(bottomIn);
      holder.activity.contentLayout.setAnimation(bottomOut);
      holder.activity.likeShareLayout.setAnimation(bottomOut);
    }

  }
}
