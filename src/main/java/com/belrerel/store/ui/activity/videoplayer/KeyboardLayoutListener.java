/*
 * Re-checks the comment send button whenever the window layout changes, such as when the soft
 * keyboard opens or closes. It reads the comment box text and sets canComment and the button
 * background by the same rule as the text watcher.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.ViewTreeObserver;

import app.shop.misc.KeyboardUtil;

import com.belrerel.store253.R;

/**
 * 键盘弹起监听
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VideoDetailActivity detailActivity;

    KeyboardLayoutListener(VideoDetailActivity activity) {
        this.detailActivity = activity;
    }

    public void onGlobalLayout() {
        // Both branches below apply the same rule, so the outcome depends only on whether the
        // comment box is empty, not on this check.
        boolean vShape = KeyboardUtil.isKeyboardShown(detailActivity.rootView.getRootView());
        if (vShape) {
            String editString = detailActivity.commentEdit.getText().toString();
            // Any non-empty text, including only spaces, enables sending.
            if (editString != null && !editString.equals("")) {
                detailActivity.canComment = true;
                detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            } else {
                detailActivity.canComment = false;
                detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            }
        } else {
            String editString = detailActivity.commentEdit.getText().toString();
            if (editString != null && !editString.equals("")) {
                detailActivity.canComment = true;
                detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            } else {
                detailActivity.canComment = false;
                detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            }
        }
    }
}
