// Stand-in of the Aliyun OSS Android SDK's client interface: only the members the app calls.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    /** Uploads the request's bytes as bucket/key; blocks until the store answers. */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
