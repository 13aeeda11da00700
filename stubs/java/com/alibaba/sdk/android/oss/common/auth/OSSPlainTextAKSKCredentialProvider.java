// Stand-in of the Aliyun OSS Android SDK's plain access-key credentials.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider extends OSSCredentialProvider {

    private final String accessKeyId;
    /**
     * Unlike the SDK's provider, no getter exposes this secret.
     */
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }
}
