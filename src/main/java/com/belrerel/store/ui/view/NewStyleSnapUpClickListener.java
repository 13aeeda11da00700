/*
 * Opens the snap-up list screen from the new-style column on every tap, using the view's context,
 * with no extras, animation or checks.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.StartSnapUpListActivity;

class NewStyleSnapUpClickListener implements View.OnClickListener {
    final ColumnViewEarlyStartNewStyle view;

    NewStyleSnapUpClickListener(ColumnViewEarlyStartNewStyle columnViewEarlyStartNewStyle) {
        this.view = columnViewEarlyStartNewStyle;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.view.context, StartSnapUpListActivity.class);
        this.view.context.startActivity(intent);
    }
}
