/*
 * Fills commentContentText from the comment-list answer on the follow-up comment screen, using the
 * first result row's content.
 */
package com.belrerel.store.ui.activity.goods;

import app.task.PublicListTask;
import callback.ResponseCallback;

/**
 * Shows the first comment on the goods item above the follow-up one being written.
 */
class LoadCommentCallback implements ResponseCallback {

    final CommentEditActivity activity;
    private final PublicListTask task;

    LoadCommentCallback(CommentEditActivity activity, PublicListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Any other answer, an empty list included, and any failure leave the text as it was.
        if (task.resultCode == 1000 && task.results != null && task.results.size() != 0
                && task.results.get(0).get("content") != null) {
            activity.commentContentText.setText(task.results.get(0).get("content").toString());
        }
    }

    @Override
    public void onFailure() {
    }
}
