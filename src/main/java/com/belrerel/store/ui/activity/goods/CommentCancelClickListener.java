/*
 * Closes the comment editor's popup on cancel by dismissing the window and clearing any animation
 * on its layout. It does nothing else.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

/**
 * 评价取消点击监听器
 */
class CommentCancelClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CommentCancelClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
