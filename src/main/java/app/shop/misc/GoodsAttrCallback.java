/*
 * Turns the goods-attribute response requested by GoodsAttrRequest into an AttributeDialog. It
 * reads the goods id from "maid", the name from "gname" and the attribute list from "goodattr".
 * Missing values default to empty strings or null. These are passed to the dialog builder together
 * with the handler.
 */
package app.shop.misc;

import android.content.Context;
import android.os.Handler;

import app.task.ApiResponse;

import callback.ResponseCallback;

import app.cart.popup.AttributeDialog;

import java.util.ArrayList;

import model.DataMap;

class GoodsAttrCallback implements ResponseCallback {

    private final ApiResponse request;
    private final Context context;
    private final Handler handler;

    GoodsAttrCallback(ApiResponse request, Context context, Handler handler) {
        this.request = request;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        if (request.code == 1000 && request.data != null && !request.data.equals("") && request.data.size() != 0) {
            String goodsId = "";
            if (request.data.get("maid") != null && !request.data.get("maid").equals("")) {
                goodsId = request.data.get("maid").toString();
            }
            ArrayList<DataMap<String, Object>> goodattr = null;
            if (request.data.get("goodattr") != null && !request.data.get("goodattr").equals("")) {
                goodattr = (ArrayList<DataMap<String, Object>>) request.data.get("goodattr");
            }
            String gname = "";
            if (request.data.get("gname") != null && !request.data.get("gname").equals("")) {
                gname = request.data.get("gname").toString();
            }
            // The dialog opens only when the attribute list is present and non-empty. Otherwise
            // nothing is shown, and a failed request also shows nothing.
            if (goodattr != null && goodattr.size() != 0 && !goodattr.equals("")) {
                new AttributeDialog.AttributeDialogBuilder(context, handler, "1", gname, goodattr, goodsId).build().show();
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
