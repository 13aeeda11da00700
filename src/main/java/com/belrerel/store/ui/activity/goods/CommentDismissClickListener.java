/*
 * Closes the comment editor's popup when its dismiss area is clicked, using the same two steps as
 * cancel: dismiss the window, then clear the layout animation.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

/**
 * 评价弹窗关闭点击监听器
 */
class CommentDismissClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CommentDismissClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
