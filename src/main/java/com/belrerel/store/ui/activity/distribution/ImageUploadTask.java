/*
 * Uploads the photos chosen in ApplyJoinActivity to object storage through activity.ossClient and
 * records the URL of each stored object. Three lists pass through the same loop body in turn:
 * localPhotos feed photoUrlList, albumPhotos feed businessUrlList and otherPhotos feed
 * doorUrlList. Each upload is a synchronous putObject call, and Android forbids network calls on
 * the main thread, so run() must not be called there directly. A photo is skipped without notice
 * if its extension doesn't match, it has no compress path or its bitmap can't be read. Failed
 * uploads are only logged, so a URL list can end up shorter than its photo list. canSubmit is
 * cleared first, and message 1 goes to activity.handler last.
 */
package com.belrerel.store.ui.activity.distribution;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belrerel.store.common.util.BitmapUtil;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import config.AppFormats;
import session.UserSession;

class ImageUploadTask implements Runnable {
    final ApplyJoinActivity activity;
    /**
     * Raw list whose items are cast to PhotoItem; each successful upload from it is added to
     * activity.photoUrlList.
     */
    private final ArrayList localPhotos;
    /**
     * Cast to PhotoItem the same way; its URLs go to activity.businessUrlList.
     */
    private final ArrayList albumPhotos;
    /**
     * Third group, whose URLs go to activity.doorUrlList.
     */
    private final ArrayList otherPhotos;

    ImageUploadTask(ApplyJoinActivity activity, ArrayList localPhotos,
            ArrayList albumPhotos, ArrayList otherPhotos) {
        this.activity = activity;
        this.localPhotos = localPhotos;
        this.albumPhotos = albumPhotos;
        this.otherPhotos = otherPhotos;
    }

    @Override
    public void run() {
        // Cleared before the first upload; this task never sets it back to true.
        activity.canSubmit = false;
        // Local photos go into photoUrlList. Object key is uploadDir/uuid_millis_index.ext, e.g.
        // random id abc, millis 1700000000000, i=2 gives uploadDir/abc_1700000000000_2.jpg.
        for (int i = 0; i < this.localPhotos.size(); i++) {
            // 上传文件
            String pictrueName = AppFormats.uploadDir + "/"
                    + UUID.randomUUID().toString() + "_"
                    + System.currentTimeMillis() + "_" + i;
            // The key's extension comes from the original path and matches only all-lowercase or
            // all-uppercase suffixes, so a path ending in .Jpg reaches continue and is not
            // uploaded.
            String picName = ((PhotoItem) this.localPhotos.get(i)).getPath();
            if (picName.endsWith(".jpg") || picName.endsWith(".JPG")) {
                pictrueName = pictrueName + ".jpg";
            } else if (picName.endsWith(".png") || picName.endsWith(".PNG")) {
                pictrueName = pictrueName + ".png";
            } else if (picName.endsWith(".jpeg") || picName.endsWith(".JPEG")) {
                pictrueName = pictrueName + ".jpeg";
            } else {
                continue;
            }
            // Only the compressed copy is read and uploaded. An item with a null or empty compress
            // path is skipped without any log.
            if (((PhotoItem) this.localPhotos.get(i)).getCompressPath() != null
                    && !((PhotoItem) this.localPhotos.get(i))
                            .getCompressPath().equals("")) {
                Bitmap bit = BitmapUtil
                        .loadBitmap(((PhotoItem) this.localPhotos.get(i))
                                .getCompressPath());
                // A null bitmap (an unreadable file) also drops the item silently.
                if (bit != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The bitmap is always re-encoded as JPEG at quality 100 into memory, whatever
                    // extension the key got above, so the whole image sits in one byte array for
                    // the request.
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] photo = baos.toByteArray();
                    // ************************创建上传请求************************
                    PutObjectRequest put = new PutObjectRequest(
                            activity.licenseUrl, pictrueName, photo);
                    // licenseUrl is the bucket name and pictrueName the object key; the same pair
                    // builds the public URL once the call returns.
                    try {
                        PutObjectResult putResult = activity.ossClient
                                .putObject(put);
                        // The URL is photoUrls, bucket and key joined by slashes: base h, bucket b
                        // and key uploadDir/abc_1_0.jpg give h/b/uploadDir/abc_1_0.jpg.
                        String photoUrl = activity.photoUrls + "/"
                                + activity.licenseUrl + "/" + pictrueName;
                        // Reached only when putObject returns without throwing, so a failed upload
                        // adds nothing and leaves no placeholder in the list.
                        activity.photoUrlList.add(photoUrl);
                        Log.e("picpath--->>", activity.photoUrlList.toString());
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", putResult.getETag());
                        Log.d("RequestId", putResult.getRequestId());
                    } catch (ClientException e) {
                        // A client-side error such as a network failure is printed, and the loop
                        // goes on to the next photo.
                        e.printStackTrace();
                    } catch (ServiceException e) {
                        // Service errors carry the server's request id, error code and host id,
                        // which are logged for tracing. The photo is then dropped like any other
                        // failure.
                        Log.e("RequestId", e.getRequestId());
                        Log.e("ErrorCode", e.getErrorCode());
                        Log.e("HostId", e.getHostId());
                        Log.e("RawMessage", e.getRawMessage());
                    }
                }
            }
        }
        // Same steps as the first loop, collecting into businessUrlList. i restarts at 0, so keys
        // from different groups are kept apart only by the random UUID and the timestamp.
        for (int i = 0; i < this.albumPhotos.size(); i++) {
            // 上传文件
            String pictrueName = AppFormats.uploadDir + "/"
                    + UUID.randomUUID().toString() + "_"
                    + System.currentTimeMillis() + "_" + i;
            String picName = ((PhotoItem) this.albumPhotos.get(i)).getPath();

            if (picName.endsWith(".jpg") || picName.endsWith(".JPG")) {
                pictrueName = pictrueName + ".jpg";
            } else if (picName.endsWith(".png") || picName.endsWith(".PNG")) {
                pictrueName = pictrueName + ".png";
            } else if (picName.endsWith(".jpeg") || picName.endsWith(".JPEG")) {
                pictrueName = pictrueName + ".jpeg";
            } else {
                continue;
            }
            if (((PhotoItem) this.albumPhotos.get(i)).getCompressPath() != null
                    && !((PhotoItem) this.albumPhotos.get(i)).getCompressPath()
                            .equals("")) {
                // 压缩图片
                Bitmap bit = BitmapUtil
                        .loadBitmap(((PhotoItem) this.albumPhotos.get(i))
                                .getCompressPath());
                if (bit != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] photo = baos.toByteArray();
                    // 创建上传请求
                    PutObjectRequest put = new PutObjectRequest(
                            activity.licenseUrl, pictrueName, photo);
                    try {
                        PutObjectResult putResult = activity.ossClient
                                .putObject(put);
                        String photoUrl = activity.photoUrls + "/"
                                + activity.licenseUrl + "/" + pictrueName;
                        activity.businessUrlList.add(photoUrl);
                        Log.e("picpath--->>",
                                activity.businessUrlList.toString());
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", putResult.getETag());
                        Log.d("RequestId", putResult.getRequestId());
                    } catch (ClientException e) {
                        e.printStackTrace();
                    } catch (ServiceException e) {
                        Log.e("RequestId", e.getRequestId());
                        Log.e("ErrorCode", e.getErrorCode());
                        Log.e("HostId", e.getHostId());
                        Log.e("RawMessage", e.getRawMessage());
                    }
                }
            }
        }
        // Third pass with the same rules, collecting into doorUrlList.
        for (int i = 0; i < this.otherPhotos.size(); i++) {
            // 上传文件
            String pictrueName = AppFormats.uploadDir + "/"
                    + UUID.randomUUID().toString() + "_"
                    + System.currentTimeMillis() + "_" + i;
            String picName = ((PhotoItem) this.otherPhotos.get(i)).getPath();
            if (picName.endsWith(".jpg") || picName.endsWith(".JPG")) {
                pictrueName = pictrueName + ".jpg";
            } else if (picName.endsWith(".png") || picName.endsWith(".PNG")) {
                pictrueName = pictrueName + ".png";
            } else if (picName.endsWith(".jpeg") || picName.endsWith(".JPEG")) {
                pictrueName = pictrueName + ".jpeg";
            } else {
                continue;
            }
            if (((PhotoItem) this.otherPhotos.get(i)).getCompressPath() != null
                    && !((PhotoItem) this.otherPhotos.get(i)).getCompressPath()
                            .equals("")) {
                // 压缩图片
                Bitmap bit = BitmapUtil
                        .loadBitmap(((PhotoItem) this.otherPhotos.get(i))
                                .getCompressPath());
                if (bit != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] photo = baos.toByteArray();
                    PutObjectRequest put = new PutObjectRequest(
                            activity.licenseUrl, pictrueName, photo);
                    try {
                        PutObjectResult putResult = activity.ossClient
                                .putObject(put);
                        String photoUrl = activity.photoUrls + "/"
                                + activity.licenseUrl + "/" + pictrueName;
                        activity.doorUrlList.add(photoUrl);
                        Log.e("picpath--->>", activity.doorUrlList.toString());
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", putResult.getETag());
                        Log.d("RequestId", putResult.getRequestId());
                    } catch (ClientException e) {
                        e.printStackTrace();
                    } catch (ServiceException e) {
                        Log.e("RequestId", e.getRequestId());
                        Log.e("ErrorCode", e.getErrorCode());
                        Log.e("HostId", e.getHostId());
                        Log.e("RawMessage", e.getRawMessage());
                    }
                }
            }
        }
        // Sent exactly once after all three loops, even when every upload failed. The message
        // carries no counts, so skipped photos show only as shorter URL lists.
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
