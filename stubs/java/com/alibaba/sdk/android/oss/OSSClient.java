// Stand-in of the Aliyun OSS Android SDK's client: puts each object to <endpoint>/<bucket>/<key>
// (the server stand-in's object store), signed with the access key id.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.UUID;

public class OSSClient implements OSS {

    private final String endpoint;
    private final OSSCredentialProvider credentials;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentials = credentials;
        this.conf = conf;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        // Unlike the SDK, which puts the bucket in the host name as a subdomain of the endpoint,
        // this stub builds a path-style URL: endpoint/bucket/key.
        String url = endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey();
        String requestId = UUID.randomUUID().toString();
        IOException last = null;
        for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(conf.connectionTimeout);
                c.setReadTimeout(conf.socketTimeout);
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                // Only the access key id is sent, with no signature; the SDK adds an HMAC
                // signature of the request made with the secret.
                c.setRequestProperty("Authorization", "OSS " + credentials.getAccessKeyId());
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.getUploadData());
                }
                int status = c.getResponseCode();
                c.disconnect();
                OSSLog.logDebug("PUT " + url + " -> " + status);
                if (status / 100 != 2) {
                    throw new ServiceException(status, status == 403 ? "AccessDenied" : "HTTP" + status,
                            "PUT " + url + " answered " + status, requestId, endpoint);
                }
                // The ETag is computed here from the uploaded bytes, and the request id is made up
                // locally; the SDK reads both from the store's reply.
                return new PutObjectResult(etag(request.getUploadData()), requestId);
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ClientException(last);
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
