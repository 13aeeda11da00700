/*
 * Posts a share request body to the share endpoint, parses the JSON reply into a map and turns its
 * code field into resultCode. It also fills money and result for the codes that carry them.
 * request() must run before callers read those fields; notifySuccess() and notifyFailure() only
 * forward to the listener. The status mapping is a chain of branches that each repeat the same
 * guards and parse the code again, ending in a fallback of 1001. Network failures are logged,
 * tagged in errorType and rethrown, and the client is shut down on every path.
 */
package app.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrerel.store253.R;

import java.net.SocketException;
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

public class ShareTask extends BaseTask {

    public static final String LOG_TAG = "LsdshareTask";

    private String errorType = "other";

    public static int DEFAULT_CODE = 404;

    /**
     * After request() this holds one of the listed codes, or 1001 for any unlisted, missing or
     * blank code; it stays 0 only when request() throws.
     */
    public int resultCode = 0;

    public String responseBody;

    /**
     * Stays empty unless a 1000 or 1005 reply includes money; the value is the map entry's
     * toString(), so a numeric 5 arrives as "5.0".
     */
    public String money = "";

    public String requestBody;

    public String url = ApiUrls.SHARE;

    /**
     * Filled only by a 1005 reply with a non-empty result entry whose cast succeeds; otherwise it
     * stays null.
     */
    public DataMap<String, Object> result = null;

    public String getErrorType() {
        return errorType;
    }

    public ShareTask(String actionName, Context context,
                     ViewGroup container, String requestBody) {
        super(actionName, context, container);
        this.requestBody = requestBody;
    }

    public ShareTask(String actionName, Context context, String requestBody){
        super(actionName,context);
        this.requestBody = requestBody;
    }

    public ShareTask(String actionName, Context context) {
        super(actionName, context);

    }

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
            // Stored on the task before parsing, so the raw reply is available even when the
            // status check fails.
            responseBody = EntityUtils.toString(response.getEntity());

            // A null or empty body fails early with the localized message instead of reaching the
            // parser.
            if (responseBody == null || responseBody.equals("")) {
                throw new Exception(context.getResources().getString(
                        R.string.failed_to_get));
            }

            // This local map shadows the result field, which is why the 1005 branch writes through
            // this.result.
            HashMap<String, Object> result = null;
            result = (HashMap<String, Object>) JsonUtils.fromJsonType(
                    responseBody, new ShareResultType());

            try {
                if (result != null && !result.equals("")) {
                    // reCode is saved whenever it is present, before any status code is examined.
                    if (result.get("reCode") != null
                            && !result.get("reCode").equals("")) {
                        String reCode = result.get("reCode").toString();
                        PreferenceHelper.getInstance().getEditor().putString("reCode", reCode).commit();
                    }
                }
            } catch (Exception e) {
                // 保存reCode失败时忽略
            }

            // Each branch re-checks the same guards and converts through Double, because Gson
            // stores JSON numbers as Double: 1004 arrives as 1004.0, prints as "1004.0", and
            // intValue() yields 1004, which matches the fifth branch.
            if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1000) {
                resultCode = 1000;

                // A 1000 reply without money keeps the previous value, which is "" for a new task.
                if (result.get("money") != null){
                    this.money = result.get("money").toString();
                }

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1001) {
                resultCode = 1001;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1002) {
                resultCode = 1002;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1003) {
                resultCode = 1003;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1004) {
                resultCode = 1004;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1005) {
                resultCode = 1005;

                if (result.get("money") != null){
                    this.money = result.get("money").toString();
                }

                if (result.get("result") != null) {

                    if (!result.get("result").equals("")) {

                        try {
                            // Cast failures are swallowed, leaving this.result null while
                            // resultCode stays 1005.
                            this.result = (DataMap<String, Object>) result.get("result");
                            // If money is absent, toString() on null throws and the catch swallows
                            // it, but this.result has already been assigned by then.
                            this.money = result.get("money").toString();
                        } catch (Exception e) {
                            // 结果格式不符时忽略
                        }

                    }

                }

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1007) {
                resultCode = 1007;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1008) {
                resultCode = 1008;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1010) {
                resultCode = 1010;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1055) {
                resultCode = 1055;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1056) {
                resultCode = 1056;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 1057) {
                resultCode = 1057;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 203) {
                resultCode = 203;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 204) {
                resultCode = 204;

            }
            else if (result != null && !result.equals("")
                    && result.get("code") != null
                    && !result.get("code").equals("")
                    && Double.valueOf(result.get("code").toString()).intValue() == 205) {
                resultCode = 205;

            } else {
                resultCode = 1001;
            }

        } catch (ConnectTimeoutException e) {
            // Connect timeouts and socket errors share one errorType value so callers can tell
            // network failures from all others, which keep "other".
            errorType = "socketException";
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } catch (SocketException e) {
            errorType = "socketException";
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } catch (Exception e) {
            // Any other failure, including a code that Double cannot parse, is logged and rethrown
            // unchanged.
            Log.d(LOG_TAG, "" + e.getMessage());
            throw e;
        } finally {
            // Each call builds its own client, so it is shut down here on every path.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onFinish() {

    }

}
