/*
 * Drives the buy-now and add-to-cart flow for one goods item. fetchGoodsPromotion first queries
 * the goods-attribute interface and lets CutMarketingCallback either show the SKU popup or call
 * handleGoodsClick. handleGoodsClick sends logged-out users to login, sends type "2" to checkout
 * and sends every other type to addGoodsToCart. The token in UserSession.userInfo is the login
 * test throughout.
 */
package app.shop.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.task.AddressResponse;
import app.task.ApiResponse;

import session.UserSession;
import api.ApiUrls;
import api.CommonParams;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class GoodsCartHelper {

    public static void fetchGoodsPromotion(Context context, View view, String gid, int count,
                                           String pid, ViewGroup parent, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("pid", pid);
        params.putAll(CommonParams.getParams());
        // Uses the same interface as GoodsAttrRequest, but sends the real pid and passes the
        // parent view to the task.
        params.put("interface", ApiUrls.goodsAttr);
        String json = JsonUtils.toJson(params);
        ApiResponse task = new ApiResponse("", context, parent, json);
        task.execute(new CutMarketingCallback(task, type, context, view, gid, count, pid, parent));
    }

    public static void handleGoodsClick(Context context, String gid, int count, String pid,
                                        ViewGroup parent, String type, String kids) {
        // A user counts as logged in only when userInfo is non-null and holds a non-empty token.
        if (UserSession.userInfo != null && !UserSession.userInfo.equals("")
                && UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals("")) {
            if (type.equals("2")) {
                Intent intent = new Intent(context, MyCheckOrderActivity.class);
                // The checkout screen receives gid, pid and the ';'-joined promotion kids from
                // CutMarketingCallback. count is not passed on this path.
                intent.putExtra("from", "1");
                intent.putExtra("gid", gid);
                intent.putExtra("pid", pid);
                intent.putExtra("kid", kids);
                context.startActivity(intent);
            } else {
                addGoodsToCart(context, parent, gid, count, pid);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Reads the token directly, so UserSession.userInfo must be non-null; handleGoodsClick checks
     * this first. count is sent as a number, not a string. Returns true once the request is sent;
     * AddCartCallback raises the cart badge when it succeeds.
     */
    public static boolean addGoodsToCart(Context context, ViewGroup parent, String gid, int count, String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("token", UserSession.userInfo.get("token"));
        params.put("count", count);
        params.put("pid", pid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.addCart);
        String json = JsonUtils.toJson(params);
        AddressResponse task = new AddressResponse("", context, parent, json);
        task.execute(new AddCartCallback(task, count, context));
        return true;
    }

}
