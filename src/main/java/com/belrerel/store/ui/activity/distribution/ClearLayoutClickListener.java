/*
 * Click handler that empties the given layout of its child views and then closes the activity's
 * gold popup.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.LinearLayout;

// 清空布局点击监听器
class ClearLayoutClickListener implements View.OnClickListener {
    final DistributionActivity activity;
    private final LinearLayout layout;

    ClearLayoutClickListener(DistributionActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout != null) {
            layout.removeAllViews();
        }
        // This runs even when layout is null, so the popup closes either way.
        activity.goldPopup.dismiss();
    }
}
