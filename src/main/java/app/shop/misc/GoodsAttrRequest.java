/*
 * Sends a goods-attribute request for one gid with an empty pid, and lets GoodsAttrCallback show
 * the attribute dialog with the given handler.
 */
package app.shop.misc;

import android.content.Context;
import android.os.Handler;

import app.task.ApiResponse;

import com.belrerel.store.common.util.JsonUtils;

import api.ApiUrls;
import api.CommonParams;

import java.util.HashMap;
import java.util.Map;

public class GoodsAttrRequest {

    public static void requestGoodsAttr(Context context, String gid, Handler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("pid", "");
        params.putAll(CommonParams.getParams());
        // The interface name is put after the common params, so it wins if they hold the same key.
        params.put("interface", ApiUrls.goodsAttr);
        String json = JsonUtils.toJson(params);
        ApiResponse task = new ApiResponse("", context, null, json);
        task.execute(new GoodsAttrCallback(task, context, handler));
    }

}
