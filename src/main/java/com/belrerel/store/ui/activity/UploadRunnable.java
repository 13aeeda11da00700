/*
 * Runs the crop screen's picture upload. It compresses the bitmap to JPEG in memory, puts it to
 * the activity's OSS client under a unique key, and reports back through the activity's handler.
 * saveEnabled, pendingMessage, ossClient, ossBucket, ossEndpoint and messageHandler are activity
 * state read or written here.
 */
package com.belrerel.store.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import config.AppFormats;
import session.UserSession;

/**
 * Uploads the clipped picture to OSS as uploadDir/uuid_millis.jpg; on success its URL becomes
 * pendingMessage. Either way it then posts what=1 to the crop screen's handler.
 */
class UploadRunnable implements Runnable {

    private final ShearPicturesActivity activity;
    private final Bitmap bitmap;

    UploadRunnable(ShearPicturesActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // pendingMessage is reset before uploading, so after a failed upload the handler sees an
        // empty string, not an earlier URL.
        activity.saveEnabled = false;
        activity.pendingMessage = "";
        String key = AppFormats.uploadDir + "/" + UUID.randomUUID().toString() + "_"
                + System.currentTimeMillis() + ".jpg";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            // putObject blocks until the upload finishes or fails, so this runnable has to run off
            // the main thread.
            activity.ossClient.putObject(new PutObjectRequest(activity.ossBucket, key, baos.toByteArray()));
            activity.pendingMessage = activity.ossEndpoint + "/" + activity.ossBucket + "/" + key;
        } catch (ClientException e) {
            Log.e("UploadRunnable", "" + e.getMessage());
        } catch (ServiceException e) {
            Log.e("UploadRunnable", e.getErrorCode() + " " + e.getRawMessage());
        }
        activity.messageHandler.sendEmptyMessage(1);
    }
}
