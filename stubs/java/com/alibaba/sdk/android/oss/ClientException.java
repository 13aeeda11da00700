// Stand-in of the Aliyun OSS Android SDK's client-side error (the store could not be reached).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
