/*
 * Handles the reply to sending a comment. On code 1000 it reloads the first comment page with
 * append and clear set, so the fresh list replaces the shown one, then hides the keyboard and
 * empties the input. Any other code, or a failed request, only shows a send-failure toast.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.ViewGroup;
import android.widget.Toast;

import app.task.AddressResponse;

import app.shop.misc.KeyboardUtil;

import callback.ResponseCallback;

import com.belrerel.store253.R;

/**
 * 官网视频播放页发送评论回调
 */
class CommentSendCallback implements ResponseCallback {
    private final VideoDetailActivity detailActivity;
    private final AddressResponse response;

    CommentSendCallback(VideoDetailActivity activity, AddressResponse response) {
        this.detailActivity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000) {
            // Marks a load in progress before the reload starts; CommentListCallback resets it
            // when the list reply arrives.
            detailActivity.isLoading = true;
            detailActivity.loadComments(0, (ViewGroup) detailActivity.rootView, true, true);
            KeyboardUtil.hideKeyboard(detailActivity, detailActivity.commentEdit);
            detailActivity.commentEdit.setText("");
        } else {
            Toast.makeText(detailActivity, detailActivity.getResources().getString(R.string.send_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(detailActivity, detailActivity.getResources().getString(R.string.send_fail),
                Toast.LENGTH_SHORT).show();
    }
}
