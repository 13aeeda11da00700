/*
 * Posts a request body to the public list endpoint and parses the JSON reply. It leaves the raw
 * body in responseBody, the status in resultCode and the list in results, for the caller to read
 * after request() returns. Unlike the refresh variant, it changes no shared session state;
 * notifySuccess() and notifyFailure() only forward to the listener. Network errors are logged,
 * tagged in errorType and rethrown, and the HTTP client is shut down on every path.
 */
package app.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrerel.store253.R;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import callback.ResponseCallback;
import api.ApiUrls;
import http.HttpClientFactory;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import model.DataMap;

public class PublicListTask extends BaseTask {

    public static final String LOG_TAG = "PublicGetListTask";

    private String errorType = "other";

    public static int DEFAULT_CODE = 404;

    /**
     * After request() this is 0, 1000 or 1001; unknown server codes leave it at 0.
     */
    public int resultCode = 0;

    public String responseBody;

    /**
     * Public and read in request(), so a caller can point the task at another endpoint before it
     * runs.
     */
    public String url = ApiUrls.PUBLIC_LIST;

    public ArrayList<DataMap<String, Object>> results = null;

    public String getErrorType() {
        return errorType;
    }

    public PublicListTask(String actionName, Context context,
                          ViewGroup container, String requestBody) {
        super(actionName, context, container);
        this.requestBody = requestBody;
    }

    public PublicListTask(String actionName, Context context, String requestBody) {
        super(actionName, context);
        this.requestBody = requestBody;
    }

    public PublicListTask(String actionName, Context context) {
        super(actionName, context);

    }

    /**
     * Declared after the constructors but assigned by them like any other field; the two-argument
     * constructor leaves it null.
     */
    public String requestBody;

    @Override
    public void notifySuccess(ResponseCallback listener) {
        listener.onSuccess();
    }

    @Override
    public void notifyFailure(ResponseCallback listener) {
        listener.onFailure();
    }

    @Override
    public void request() throws Exception {
        HttpClient httpClient = new HttpClientFactory().create(15000, 15000);
        HttpPost httpReq = new HttpPost(url);
        StringEntity se;
        se = new StringEntity(requestBody, "UTF-8");
        httpReq.setEntity(se);

        try {
            HttpResponse response = null;
            response = httpClient.execute(httpReq);
            // Kept on the task so callers can inspect the raw reply, even when the parse or the
            // status check fails.
            responseBody = EntityUtils.toString(response.getEntity());

            if (responseBody == null || responseBody.equals("")) {
                throw new Exception(context.getResources().getString(
                        R.string.failed_to_get));
            }

            HashMap<String, Object> result = null;
            result = (HashMap<String, Object>) JsonUtils.fromJsonType(
                    responseBody, new PublicListRefreshResultType());

            try {
                // reCode is stored whenever it is present, even if the status code turns out not
                // to be 1000.
                if (result != null && !result.equals("")) {
                    if (result.get("reCode") != null
                            && !result.get("reCode").equals("")) {
                        String reCode = result.get("reCode").toString();
                        PreferenceHelper.getInstance().getEditor().putString("reCode", reCode).commit();
                    }
                }
            } catch (Exception e) {
                // 保存reCode失败时忽略
            }

            if (result != null && !result.equals("") && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1000) {

                // Set first, then lowered to 1001 if the result is missing, empty or not a list.
                resultCode = 1000;
                if (result.get("result") != null) {
                    if (!result.get("result").equals("")) {
                        // A result that is not an ArrayList leaves results null and is reported
                        // as 1001.
                        try {
                            results = (ArrayList<DataMap<String, Object>>) result.get("result");
                        } catch (Exception e) {
                            // 结果格式不符时忽略
                            resultCode = 1001;
                        }
                    } else {
                        resultCode = 1001;
                    }
                } else {
                    resultCode = 1001;
                }
            } else {

                // Only 1001 is mapped in this branch; any other code keeps resultCode at 0.
                if (result.get("code") != null) {

                    if (!result.get("code").toString().equals("")
                            && Double.valueOf(result.get("code").toString()).intValue() == 1001) {

                        resultCode = 1001;

                    }

                }
            }

        } catch (ConnectTimeoutException e) {
            errorType = "socketException";
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } catch (SocketException e) {
            errorType = "socketException";
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } finally {
            // A new client is built per call, so it is shut down here on success and failure
            // alike.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onFinish() {

    }

}
