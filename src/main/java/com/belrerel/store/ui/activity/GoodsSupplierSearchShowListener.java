/*
 * Opens search mode once its show animation ends. It shows the search title, makes the search
 * field focusable again and focused, and asks the input method for the keyboard. The start and
 * repeat callbacks do nothing.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class GoodsSupplierSearchShowListener implements Animation.AnimationListener {
    final GoodsSupplierListActivity activity;

    GoodsSupplierSearchShowListener(GoodsSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Move focus to search bar to show keyboard

        activity.searchTitleLayout.setVisibility(View.VISIBLE);

        // GoodsSupplierSearchHideListener and GoodsSupplierSearchQueryListener turn focusability
        // off. Without restoring it here, requestFocus on the field would not take focus.
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus();
        activity.searchEdit.findFocus();

        activity.inputMethodManager.showSoftInputFromInputMethod(activity.searchEdit.getWindowToken(), 0);
        // Both calls use the field's window token, so the keyboard request targets the window now
        // holding the focused field.
        activity.inputMethodManager.toggleSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0, InputMethodManager.RESULT_SHOWN);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
