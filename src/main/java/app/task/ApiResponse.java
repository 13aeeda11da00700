/*
 * Posts the JSON body to url on a worker thread and parses the reply into code and data, which
 * callbacks read once the task ends. A missing, empty or unparseable reply throws, which becomes
 * notifyFailure. A reply with any code still succeeds, so callers must check code themselves.
 */
package app.task;

import android.content.Context;
import android.view.ViewGroup;

import com.belrerel.store253.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import api.ApiUrls;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import http.HttpClientFactory;
import model.DataMap;

/**
 * Posts a request body and keeps the reply's code and its object payload ("data", else
 * "result").
 */
public class ApiResponse extends BaseTask {

    public String requestBody;

    /**
     * Public, so a caller can point the task at another endpoint before execute.
     */
    public String url = ApiUrls.PUBLIC_LIST;

    public String responseBody;

    /** The server's code; 0 when there was none. */
    public int code = 0;

    public DataMap<String, Object> data = null;

    public ApiResponse(String actionName, Context context, ViewGroup container, String requestBody) {
        super(actionName, context, container);
        this.requestBody = requestBody;
    }

    @Override
    public void request() throws Exception {
        HttpClient httpClient = new HttpClientFactory().create(15000, 15000);
        try {
            HttpPost httpReq = new HttpPost(url);
            httpReq.setEntity(new StringEntity(requestBody, "UTF-8"));
            HttpResponse response = httpClient.execute(httpReq);
            responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (responseBody == null || responseBody.equals("")) {
                throw new Exception(context == null ? "empty reply"
                        : context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> reply = JsonUtils.fromJsonType(responseBody, new ShareResultType());
            if (reply == null) {
                throw new Exception("unreadable reply");
            }
            if (reply.get("reCode") != null) {
                // Any reCode in the reply is saved to preferences as text, whatever the code turns
                // out to be.
                PreferenceHelper.getInstance().getEditor().putString("reCode", reply.get("reCode").toString()).commit();
            }
            if (reply.get("code") != null && !reply.get("code").toString().equals("")) {
                // Parsed through Double so a numeric code read as 1000.0 still yields 1000. A code
                // that does not parse throws NumberFormatException and fails the task.
                code = Double.valueOf(reply.get("code").toString()).intValue();
            }
            // data takes precedence over result. A payload that is not a map, such as a list,
            // leaves data null.
            Object payload = reply.get("data") != null ? reply.get("data") : reply.get("result");
            if (payload instanceof DataMap) {
                data = (DataMap<String, Object>) payload;
            }
        } finally {
            // Shutting down in finally releases the connections even when the reply is rejected
            // above.
            httpClient.getConnectionManager().shutdown();
        }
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
    public void onFinish() {
    }
}
