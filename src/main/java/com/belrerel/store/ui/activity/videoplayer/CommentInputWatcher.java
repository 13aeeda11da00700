/*
 * Keeps the comment send button in step with the comment box. On every text change it sets the
 * activity's canComment flag and swaps the button background, so an empty box disables sending and
 * any text enables it.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrerel.store253.R;

/**
 * 评论监听
 */
class CommentInputWatcher implements TextWatcher {
    private final VideoDetailActivity detailActivity;

    CommentInputWatcher(VideoDetailActivity activity) {
        this.detailActivity = activity;
    }

    public void afterTextChanged(Editable arg0) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * A null or zero-length sequence counts as empty; a single space is enough to set canComment
     * to true.
     */
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs != null && cs.length() != 0) {
            detailActivity.canComment = true;
            detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
        } else {
            detailActivity.canComment = false;
            detailActivity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
        }
    }
}
