/*
 * Handles the storage-settings answer for the comment screen: the four settings are checked,
 * copied into the activity's fields and used to build the OSSClient that EarlyStartItemHandler
 * uploads through. Only flag 2 goes on to submit; other flag values just prepare the client.
 */
package com.belrerel.store.ui.activity.goods;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import app.task.ApiResponse;
import callback.ResponseCallback;

/**
 * Keeps the photo storage settings (the endpoint, key id, key secret and bucket sit in the fields
 * userId, goodsId, orderId and shopId) and builds the upload client; flag 2 then sends the comment.
 */
class LoadConfigCallback implements ResponseCallback {

    final CommentEditActivity activity;
    private final ApiResponse response;
    private final int flag;

    LoadConfigCallback(CommentEditActivity activity, ApiResponse response, int flag) {
        this.activity = activity;
        this.response = response;
        this.flag = flag;
    }

    @Override
    public void onSuccess() {
        // A refused answer or any missing or empty setting returns before a field is touched, so
        // the activity keeps whatever values and client it had.
        if (response.code != 1000 || response.data == null) {
            return;
        }
        for (String key : new String[]{"endpoint", "accessKeyId", "accessKeySecret", "bucket"}) {
            if (response.data.get(key) == null || response.data.get(key).equals("")) {
                return;
            }
        }
        activity.userId = response.data.get("endpoint").toString();
        activity.goodsId = response.data.get("accessKeyId").toString();
        activity.orderId = response.data.get("accessKeySecret").toString();
        activity.shopId = response.data.get("bucket").toString();
        ClientConfiguration conf = new ClientConfiguration();
        // Both the connection and socket timeouts are 15 * 1000 ms, that is 15 seconds.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        activity.ossClient = new OSSClient(activity.getApplicationContext(), activity.userId,
                new OSSPlainTextAKSKCredentialProvider(activity.goodsId, activity.orderId), conf);
        // submit runs only after ossClient is set, so anything it starts can use the new client.
        if (flag == 2) {
            activity.submit();
        }
    }

    @Override
    public void onFailure() {
    }
}
