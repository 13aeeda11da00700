// Stand-in of the Aliyun OSS Android SDK's upload request.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {

    private final String bucketName;
    private final String objectKey;
    private final byte[] uploadData;

    /**
     * The SDK also accepts a local file path; this stub takes bytes only.
     */
    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public byte[] getUploadData() {
        return uploadData;
    }
}
