/*
 * Handles messages sent back to ApplyJoinActivity. Message code 1 submits the application only
 * when the photo, business and door URL lists are all non-empty, passing each list as JSON with
 * the form text. If any list is missing, it re-enables submission, closes the progress dialog and
 * shows a failure toast.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

class ApplyJoinHandler extends Handler {
    final ApplyJoinActivity activity;

    ApplyJoinHandler(ApplyJoinActivity applyjoinactivity)
    {
        super();
        this.activity = applyjoinactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Every code other than 1 is ignored.
        switch(message.what)
        {
        default:
            return;

        case 1:
            // If any one of the three lists is null or empty, the failure path runs. For example,
            // two filled lists and an empty door list still fail.
            if(activity.photoUrlList != null && activity.photoUrlList.size() != 0 && activity.businessUrlList != null && activity.businessUrlList.size() != 0 && activity.doorUrlList != null && activity.doorUrlList.size() != 0)
            {
                activity.submitApply(activity.enterpriseNameText, activity.contactsText, activity.telephoneText, activity.addressText, activity.legalPersonText, JsonUtils.toJson(activity.photoUrlList), JsonUtils.toJson(activity.businessUrlList), JsonUtils.toJson(activity.doorUrlList));
                return;
            }
            // This handler sets canSubmit back to true only on this failure path. The submit path
            // leaves it as it was.
            activity.canSubmit = true;
            if(activity.progressDialog != null)
            {
                activity.progressDialog.dismiss();
                // Nulling the field after dismissing means a repeated failure message skips the
                // dismiss.
                activity.progressDialog = null;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
