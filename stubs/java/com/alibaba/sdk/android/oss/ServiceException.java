// Stand-in of the Aliyun OSS Android SDK's error for a refusal by the store.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;

    public ServiceException(int statusCode, String errorCode, String message, String requestId, String hostId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getHostId() {
        return hostId;
    }

    /**
     * The SDK returns the store's raw error body here; this stub gives only the status and the
     * message.
     */
    public String getRawMessage() {
        return statusCode + " " + getMessage();
    }
}
