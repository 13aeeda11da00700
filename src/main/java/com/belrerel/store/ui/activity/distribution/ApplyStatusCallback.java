/*
 * Takes the upload settings from the reply and builds the OSSClient that the application screen
 * uploads its photos with.
 */
package com.belrerel.store.ui.activity.distribution;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import app.task.ApiResponse;
import callback.ResponseCallback;

// 上传配置: where the application's photos go
class ApplyStatusCallback implements ResponseCallback {
    final ApplyJoinActivity activity;
    private final ApiResponse task;

    ApplyStatusCallback(ApplyJoinActivity activity, ApiResponse task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Only code 1000 with data is used; any other reply, like onFailure, leaves the activity's
        // fields and ossClient as they were.
        if (task.code == 1000 && task.data != null) {
            // photoUrls is the address the uploaded photos are read from, licenseUrl the bucket,
            // businessUrls and doorUrls the key pair the upload signs with.
            activity.photoUrls = task.data.text("endpoint");
            activity.licenseUrl = task.data.text("bucket");
            activity.businessUrls = task.data.text("accessKeyId");
            activity.doorUrls = task.data.text("accessKeySecret");
            // The client is built only when all four values are non-empty. If any value is empty,
            // the four fields are still overwritten but ossClient is left unchanged.
            if (!activity.photoUrls.equals("") && !activity.licenseUrl.equals("")
                    && !activity.businessUrls.equals("") && !activity.doorUrls.equals("")) {
                ClientConfiguration conf = new ClientConfiguration();
                // 15 * 1000 = 15000 ms, used for both the connection and each socket read.
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                activity.ossClient = new OSSClient(activity.getApplicationContext(), activity.photoUrls,
                        new OSSPlainTextAKSKCredentialProvider(activity.businessUrls, activity.doorUrls), conf);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
