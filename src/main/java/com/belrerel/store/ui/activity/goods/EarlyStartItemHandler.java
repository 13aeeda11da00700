/*
 * Uploads the comment's photos on a worker thread. canSubmit is turned off and imagePaths emptied,
 * then each PhotoItem becomes JPEG bytes, quality 90, and is put through the ossClient that
 * LoadConfigCallback built. A photo with no bitmap or a failed upload is skipped, so imagePaths
 * can hold fewer entries than photos. hasPendingUpload and the handler message come only after the
 * loop, so the handler sees the finished list.
 */
package com.belrerel.store.ui.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import config.AppFormats;
import session.UserSession;

/**
 * Uploads the comment's photos one by one (off the UI thread), keeps each stored photo's URL in
 * imagePaths, then posts what=1 to the screen's handler, which sends the comment.
 */
class EarlyStartItemHandler implements Runnable {

    final CommentEditActivity activity;
    private final ArrayList<PhotoItem> photos;

    EarlyStartItemHandler(CommentEditActivity activity, ArrayList<PhotoItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void run() {
        activity.canSubmit = false;
        activity.imagePaths.clear();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = photos.get(i).getBitmap();
            // A photo without an in-memory bitmap is decoded from its file path; with neither, it
            // is skipped.
            if (bitmap == null && photos.get(i).getPath() != null) {
                bitmap = BitmapFactory.decodeFile(photos.get(i).getPath());
            }
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // The time plus the loop index keeps names apart: photos 0 and 1 stored in the same
            // millisecond still end in _0.jpg and _1.jpg.
            String name = AppFormats.uploadDir + "/" + activity.userId + "_"
                    + System.currentTimeMillis() + "_" + i + ".jpg";
            try {
                activity.ossClient.putObject(new PutObjectRequest(activity.shopId, name, bytes.toByteArray()));
                // The path is recorded only after putObject returns, so a failed upload adds no
                // entry.
                activity.imagePaths.add(activity.userId + "/" + activity.shopId + "/" + name);
            } catch (ClientException e) {
                Log.d("EarlyStartItemHandler", "" + e.getMessage());
            } catch (ServiceException e) {
                Log.d("EarlyStartItemHandler", "" + e.getMessage());
            }
        }
        activity.hasPendingUpload = true;
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
