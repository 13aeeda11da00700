/*
 * Updates the update dialog's progress area from download and install messages: what 0 reports
 * progress, 1 and 3 completion, 2 a download failure and 4 an install failure. Each message first
 * hides positiveButton and shows the progress layout, then the matching case sets progressText and
 * reapplies dialogView to upgradeDialog; case 3 also launches the installer for the file in
 * msg.obj.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store253.R;

import java.io.File;

class WelcomeUpdateHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeUpdateHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.positiveButton.setVisibility(View.GONE);
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        // The bar is hidden by default and shown only for what 0, so completed or failed states
        // show text without a bar; an unlisted what gets only these visibility changes.
        this.activity.progressBar.setVisibility(View.INVISIBLE);

        switch (msg.what) {
            case 0:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                // A "0" or null obj leaves the bar and text as they were; any other value must be
                // a whole-number string, since Integer.valueOf throws on anything else.
                if (msg != null && msg.obj != null && !msg.obj.equals("0")) {
                    String present = msg.obj.toString();
                    if (present != null && !present.equals("")) {
                        int presentValue = Integer.valueOf(present).intValue();
                        this.activity.progressBar.setProgress(presentValue);
                        // Secondary progress runs half again ahead: obj "40" sets progress 40,
                        // secondary 60, and text ending in "：40%".
                        this.activity.progressBar.setSecondaryProgress(presentValue + presentValue / 2);
                        this.activity.progressText.setText(this.activity.getResources().getString(R.string.download_the_update) + "：" +
                                present + "%");
                    }

                }
                this.activity.upgradeDialog.setContentView(this.activity.dialogView);
                break;
            case 1:
                this.activity.progressText.setText(this.activity.getResources().getString(R.string.download_complete));
                this.activity.upgradeDialog.setContentView(this.activity.dialogView);
                break;
            case 2:
                this.activity.progressText.setText(this.activity.getResources().getString(R.string.download_failed) + " ！");
                this.activity.upgradeDialog.setContentView(this.activity.dialogView);
                break;
            case 3:
                this.activity.progressText.setText(this.activity.getResources().getString(R.string.download_complete));
                this.activity.upgradeDialog.setContentView(this.activity.dialogView);
                // obj must be a File here; the install intent starts with request code 2, which
                // the activity's onActivityResult receives.
                if (msg != null && msg.obj != null && !msg.obj.equals("")) {
                    Intent downloadIntent = ActivityUtil.getInstallIntent((File) msg.obj);
                    this.activity.startActivityForResult(downloadIntent, 2);
                }
                break;
            case 4:
                this.activity.progressText.setText(this.activity.getResources().getString(R.string.installation_failed) + " ！");
                this.activity.upgradeDialog.setContentView(this.activity.dialogView);
                break;
        }
    }
}
