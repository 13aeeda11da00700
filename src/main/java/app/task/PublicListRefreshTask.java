/*
 * Posts a request body to the public list endpoint, parses the JSON reply and records its status
 * and list on the task. request() fills resultCode, results and errorType. notifySuccess() then
 * relies on those fields to merge results into UserSession.publicList, clearing that list first
 * when refresh is set, before it calls the listener. Failures are logged and rethrown, and the
 * HTTP client is shut down on every path.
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

import session.UserSession;
import callback.ResponseCallback;
import api.ApiUrls;
import http.HttpClientFactory;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import model.DataMap;

public class PublicListRefreshTask extends BaseTask {

    public static final String LOG_TAG = "PublicGetListRefreshTask";

    /**
     * Stays "other" unless request() hits a connect timeout or socket error, which set it to
     * "socketException" so callers can tell network failures from other errors.
     */
    private String errorType = "other";

    public static int DEFAULT_CODE = 404;

    /**
     * 0 until request() runs, after which it is 1000 or 1001; any other server code leaves it at
     * 0.
     */
    public int resultCode = 0;

    public String responseBody;

    public String requestBody;

    public String url = ApiUrls.PUBLIC_LIST;

    public ArrayList<DataMap<String, Object>> results = null;

    /**
     * When true, notifySuccess() empties the shared list before appending, so a refresh replaces
     * the list's contents rather than extending them.
     */
    private boolean refresh;

    /**
     * Guards the merge so that a second notifySuccess() call on the same task cannot append the
     * same rows twice.
     */
    private boolean merged = false;

    public String getErrorType() {
        return errorType;
    }

    public PublicListRefreshTask(String actionName, Context context,
                       ViewGroup container, String requestBody, boolean refresh) {
        super(actionName, context, container);
        this.requestBody = requestBody;
        this.refresh = refresh;
    }

    public PublicListRefreshTask(String actionName, Context context, String requestBody){
        super(actionName,context);
        this.requestBody = requestBody;
    }

    public PublicListRefreshTask(String actionName, Context context) {
        super(actionName, context);

    }

    @Override
    public void notifySuccess(ResponseCallback listener) {
        // The shared list is changed here, on the UI thread, so that a list showing it never sees
        // it change between two layouts.
        if (!merged && resultCode == 1000 && results != null) {
            merged = true;
            /**
             *  给全局变量赋值
             */
            ArrayList<DataMap<String, Object>> result = results;

            // On the first load the task's own list becomes the shared list, so later appends go
            // into that same object.
            if (UserSession.publicList == null){

                UserSession.publicList = result;

            }
            else{

                /**
                 *  刷新时清除之前的全局变量集合数据
                 */
                if (refresh && UserSession.publicList != null){
                    // Removing a list's elements from itself clears it, but keeps the same list
                    // object for anything still holding it.
                    UserSession.publicList.removeAll(UserSession.publicList);
                }

                for (int i = 0; i < result.size(); i++) {

                    UserSession.publicList.add(result.get(i));

                }

            }
        }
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
            String body = EntityUtils.toString(response.getEntity());

            // An empty or missing body fails at once with the localized message instead of
            // reaching the JSON parser.
            if (body == null || body.equals("")) {
                throw new Exception(context.getResources().getString(
                        R.string.failed_to_get));
            }

            HashMap<String, Object> data = null;
            data = (HashMap<String, Object>) JsonUtils.fromJsonType(
                    body, new PublicListRefreshResultType());

            try {
                if (data != null && !data.equals("")) {
                    // reCode is saved to preferences whenever it is present, before and regardless
                    // of the status code check.
                    if (data.get("reCode") != null
                            && !data.get("reCode").equals("")) {
                        String reCode = data.get("reCode").toString();
                        PreferenceHelper.getInstance().getEditor().putString("reCode", reCode).commit();
                    }
                }
            } catch (Exception e) {
                // 保存reCode失败时忽略
            }

            // Gson reads JSON numbers into an Object map as Double, so the code is parsed through
            // Double: 1000 arrives as 1000.0, prints as "1000.0", and intValue() gives 1000.
            if (data != null && !data.equals("") && data.get("code") != null
                    && !data.get("code").equals("")
                    && Double.valueOf(data.get("code").toString()).intValue() == 1000) {

                // Set to 1000 before the result check, then lowered to 1001 when result is null or
                // an empty string.
                resultCode = 1000;
                if (data.get("result") != null) {
                    if (!data.get("result").equals("")) {
                        results = (ArrayList<DataMap<String, Object>>) data.get("result");

                    } else {
                        resultCode = 1001;
                    }
                } else {
                    resultCode = 1001;
                }
            } else {

                // Only code 1001 is recognized here; any other code leaves resultCode at 0.
                if (data.get("code") != null) {

                    if (!data.get("code").toString().equals("")
                            && Double.valueOf(data.get("code").toString()).intValue() == 1001) {

                        resultCode = 1001;

                    }

                }
            }

        } catch (ConnectTimeoutException e) {
            // Timeouts are logged, tagged as network errors and rethrown unchanged.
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
            // Each call builds a new client, so shutting it down in finally releases its
            // connections on success and on every thrown exception.
            httpClient.getConnectionManager().shutdown();
        }
    }


    @Override
    public void onFinish() {

    }

}
