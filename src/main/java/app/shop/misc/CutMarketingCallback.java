/*
 * Handles the response to the goods-attribute request sent by GoodsCartHelper.fetchGoodsPromotion
 * and decides how the buy or add-to-cart action goes on. On a usable response it joins the "kid"
 * values of the "cutmarketing" list. It then opens a SkuPopupWindow when the goods have
 * attributes, and otherwise passes straight to GoodsCartHelper.handleGoodsClick with those kids.
 * On an unusable response or a failure it calls handleGoodsClick with empty kids, so the action
 * still goes ahead without promotion ids.
 */
package app.shop.misc;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.task.ApiResponse;

import callback.ResponseCallback;

import app.cart.popup.SkuPopupWindow;

import model.DataMap;

import java.util.ArrayList;

class CutMarketingCallback implements ResponseCallback {

    private final ApiResponse request;
    private final String type;
    private final Context context;
    private final View view;
    private final String gid;
    private final int count;
    private final String pid;
    private final ViewGroup parent;

    CutMarketingCallback(ApiResponse request, String type, Context context, View view, String gid,
                         int count, String pid, ViewGroup parent) {
        this.request = request;
        this.type = type;
        this.context = context;
        this.view = view;
        this.gid = gid;
        this.count = count;
        this.pid = pid;
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // A response is used only when its code is 1000 and its data map is non-empty. Anything
        // else falls to the final else.
        if (request.code == 1000 && request.data != null && !request.data.equals("") && request.data.size() != 0) {
            String kids = "";
            if (request.data.get("cutmarketing") != null && !request.data.get("cutmarketing").equals("")) {
                ArrayList<DataMap> cutmarketing = (ArrayList<DataMap>) request.data.get("cutmarketing");
                if (cutmarketing != null && cutmarketing.size() != 0) {
                    // Appends ";" after each kid whose entry is not in the last position, so kids
                    // 7 and 9 give "7;9". Entries without a kid add nothing.
                    StringBuilder splicingKids = new StringBuilder();
                    for (int i = 0; i < cutmarketing.size(); i++) {
                        String split = "";
                        if (cutmarketing.size() > 1 && i < cutmarketing.size() - 1) {
                            split = ";";
                        }
                        if (cutmarketing.get(i).get("kid") != null && !cutmarketing.get(i).get("kid").equals("")) {
                            String kid = cutmarketing.get(i).get("kid").toString();
                            splicingKids.append(kid + split);
                        }
                    }
                    kids = splicingKids.toString();
                }
            }
            SkuSelectCallback addCartSkuSelectCallback = new SkuSelectCallback(this, context, gid, count, parent, type, kids);
            ArrayList<DataMap<String, Object>> goodattr;
            String goodsId = "";
            if (request.data.get("maid") != null && !request.data.get("maid").equals("")) {
                goodsId = request.data.get("maid").toString();
            }
            if (request.data.get("goodattr") != null && !request.data.get("goodattr").equals("")) {
                goodattr = (ArrayList<DataMap<String, Object>>) request.data.get("goodattr");
            } else {
                goodattr = null;
            }
            if (goodattr != null && goodattr.size() != 0 && !goodattr.equals("")) {
                String mySku;
                // type "2" is the buy-now path, for which handleGoodsClick opens checkout. The
                // popup gets "3" on that path and "2" when adding to the cart.
                if (type.equals("2")) {
                    mySku = "3";
                } else {
                    mySku = "2";
                }
                // The cast requires the context to be an Activity. The popup is anchored at the
                // bottom centre of view.
                SkuPopupWindow skuPopuWindow = new SkuPopupWindow((Activity) context,
                        addCartSkuSelectCallback, "1", goodattr, goodsId, mySku);
                skuPopuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                // Goods without attributes skip the popup and go straight to checkout or the cart
                // with the collected kids.
                GoodsCartHelper.handleGoodsClick(context, gid, count, pid, parent, type, kids);
            }
        } else {
            GoodsCartHelper.handleGoodsClick(context, gid, count, pid, parent, type, "");
        }
    }

    @Override
    public void onFailure() {
        GoodsCartHelper.handleGoodsClick(context, gid, count, pid, parent, type, "");
    }
}
