/*
 * Dialog button handler that dismisses its dialog on any button press; it reads neither the button
 * index nor the stored activity.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

// 对话框监听器
class DistributionDialogDismissListener implements DialogInterface.OnClickListener {
    final DistributionActivity activity;

    DistributionDialogDismissListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
