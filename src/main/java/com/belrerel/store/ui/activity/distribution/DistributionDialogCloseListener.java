/*
 * Dialog button handler that only dismisses the dialog it was pressed in; the stored activity
 * reference and the button index are never read.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class DistributionDialogCloseListener implements DialogInterface.OnClickListener {
    final DistributionActivity activity;

    DistributionDialogCloseListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
