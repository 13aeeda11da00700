/*
 * Sends the uploaded logo reference to the server when message 1 arrives, reading it from
 * ShearPicturesActivity.pendingMessage. The response goes to ShearPicturesUploadCallback, which
 * reaches the activity back through this handler. With no pending value it re-enables saving,
 * closes the progress dialog, shows a failure toast and finishes.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import api.ApiUrls;
import api.CommonParams;
import session.UserSession;
import app.task.AddressResponse;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.HashMap;
import java.util.Map;

class ShearPicturesHandler extends Handler {

    final ShearPicturesActivity activity;

    ShearPicturesHandler(ShearPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.pendingMessage != null
                        && !activity.pendingMessage.equals("")
                        && activity.pendingMessage.length() != 0) {
                    Map<String, Object> profile2 = new HashMap<String, Object>();
                    // The session token is read directly, so UserSession.userInfo must be set
                    // before message 1 is handled.
                    profile2.put("token", UserSession.userInfo.get("token"));
                    profile2.put("clogo", activity.pendingMessage);
                    // Order matters here. Common parameters are merged after token and clogo and
                    // would replace them on a key clash, while interface is put last so it always
                    // names UPDATE_LOGO.
                    profile2.putAll(CommonParams.getParams());
                    profile2.put("interface", ApiUrls.UPDATE_LOGO);

                    String requestData2 = JsonUtils.toJson(profile2);
                    AddressResponse apiResponse2 = new AddressResponse("", null, null, requestData2);
                    apiResponse2.execute(new ShearPicturesUploadCallback(this, apiResponse2));
                } else {
                    activity.saveEnabled = true;

                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                break;
        }
    }
}
