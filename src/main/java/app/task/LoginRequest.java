/*
 * Runs the base post and parse, then on a successful login copies the reply's user into the
 * session, all on the worker thread before any callback runs.
 */
package app.task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

import com.belrerel.store.common.util.PreferenceHelper;
import model.DataMap;
import session.UserSession;

/**
 * Logs in; on code 1000 the reply's user becomes UserSession.userInfo and its group the pref
 * userGroup.
 */
public class LoginRequest extends ApiResponse {

    public String account;

    public int resultCode = 0;

    public LoginRequest(String actionName, Context context, ViewGroup container, String requestBody,
                        String account) {
        super(actionName, context, container, requestBody);
        this.account = account;
    }

    @Override
    public void request() throws Exception {
        super.request();
        // resultCode mirrors code, so it stays 0 when the reply had no code.
        resultCode = code;
        if (code == 1000 && data != null) {
            DataMap<String, String> user = new DataMap<String, String>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Values are stored as their toString text and null values as empty strings, so
                // userInfo never holds null for a key the reply had.
                user.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
            PreferenceHelper.getInstance().getEditor().putString("userGroup", user.get("group")).commit();
            UserSession.userInfo = user;
        }
    }
}
