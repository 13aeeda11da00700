package testutil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import app.task.BaseTask;
import callback.ResponseCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import model.DataMap;

/** Helpers of the goods tests: the seed user's login with an empty cart, a request's reply. */
public final class Goods {

    private Goods() {
    }

    /** Sends one request and waits for its reply. */
    public static <T extends BaseTask> T call(T request) {
        final AtomicBoolean done = new AtomicBoolean();
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFailure() {
                done.set(true);
            }
        });
        Server.await(done::get);
        return request;
    }

    /** A request's params: the keys and values in turn. */
    public static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A request body without the login's token: the params, the common keys, then the interface. */
    public static String body(String interfaceName, Object... keyValues) {
        HashMap<String, Object> map = params(keyValues);
        map.putAll(CommonParams.getParams());
        map.put("interface", interfaceName);
        return JsonUtils.toJson(map);
    }

    /**
     * Logs the seed user in (UserSession.userInfo) with an empty cart, and keeps the phone account
     * the cart badge is stored under.
     */
    public static void loginWithAnEmptyCart() {
        Map<String, Object> carts = (Map<String, Object>) Server.SERVER.store().get("carts");
        if (carts != null) {
            carts.remove(Account.PHONE);
        }
        Account.login();
        PreferenceHelper.getInstance().getEditor().putString("phone_account", Account.PHONE).putInt(Account.PHONE, 0).commit();
    }

    /** The goods' attribute rows ("goodattr") as the server sends them. */
    public static ArrayList<DataMap<String, Object>> goodattr(String gid) {
        ApiResponse reply = call(new ApiResponse("", RuntimeEnvironment.getApplication(), null, body(ApiUrls.goodsAttr, "gid", gid, "pid", "")));
        return (ArrayList<DataMap<String, Object>>) reply.data.get("goodattr");
    }

}
