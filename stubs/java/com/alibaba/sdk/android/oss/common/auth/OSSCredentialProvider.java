// Stand-in of the Aliyun OSS Android SDK's credential source.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCredentialProvider {

    public abstract String getAccessKeyId();
}
