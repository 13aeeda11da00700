/*
 * Builds the OSS client for ShearPicturesActivity from a configuration response. Only code 1000
 * with non-empty endpoint, accessKeyId, accessKeySecret and bucket values stores them on the
 * activity and creates activity.ossClient. Any other response, and onFailure, leave the client and
 * those fields unchanged.
 */
package com.belrerel.store.ui.activity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import callback.ResponseCallback;
import app.task.ApiResponse;

class ShearPicturesOssConfigCallback implements ResponseCallback {

    final ShearPicturesActivity activity;
    private final ApiResponse apiResponse;

    ShearPicturesOssConfigCallback(ShearPicturesActivity activity, ApiResponse apiResponse) {
        this.activity = activity;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess() {

        if (apiResponse.code == 1000) {

            if (apiResponse.data != null
                    && apiResponse.data.size() != 0
                    && apiResponse.data.get("endpoint") != null
                    && !apiResponse.data.get("endpoint").equals("")
                    && apiResponse.data.get("accessKeyId") != null
                    && !apiResponse.data.get("accessKeyId").equals("")
                    && apiResponse.data.get("accessKeySecret") != null
                    && !apiResponse.data.get("accessKeySecret").equals("")
                    && apiResponse.data.get("bucket") != null
                    && !apiResponse.data.get("bucket").equals("")) {

                // The values are stored on the activity first; the credential provider then takes
                // the key pair, and the client takes the endpoint, from those fields.
                activity.ossEndpoint = apiResponse.data.get("endpoint").toString();
                activity.ossAccessKey = apiResponse.data.get("accessKeyId").toString();
                activity.ossSecretKey = apiResponse.data.get("accessKeySecret").toString();
                activity.ossBucket = apiResponse.data.get("bucket").toString();

                OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(activity.ossAccessKey, activity.ossSecretKey);
                ClientConfiguration conf = new ClientConfiguration();
                // The timeouts are given in milliseconds, so 15 * 1000 makes each one 15 seconds.
                conf.setConnectionTimeout(15 * 1000); //连接超时
                conf.setSocketTimeout(15 * 1000); //Socket超时
                conf.setMaxConcurrentRequest(5); //最大并发请求数
                conf.setMaxErrorRetry(2); //失败后最大重试次数
                // OSSLog.enableLog is a static switch, so the SDK's logging stays on for later
                // clients as well.
                OSSLog.enableLog();

                // The application context is passed instead of the activity, so the client does
                // not hold the activity itself.
                activity.ossClient = new OSSClient(activity.getApplicationContext(), activity.ossEndpoint, credentialProvider, conf);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
