/*
 * Chooses which screen opens for a goods item after the goods-detail request sent by
 * JumpDispatcher.openGoodsDetail. Goods whose "groupid" is "11" and that carry a "suid" open
 * SugooHomeActivity for that suid. Every other successful response, and every failed request,
 * opens GoodsDetailsActivity with the original gid, from and pid. A response with a code other
 * than 1000, or with no data, opens nothing.
 */
package app.shop.misc;

import android.content.Context;
import android.content.Intent;

import app.task.ApiResponse;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store.ui.activity.sugoo.SugooHomeActivity;

import callback.ResponseCallback;

class GoodsDetailCallback implements ResponseCallback {

    private final ApiResponse request;
    private final Context context;
    private final String gid;
    private final String from;
    private final String pid;

    GoodsDetailCallback(ApiResponse request, Context context, String gid, String from, String pid) {
        this.request = request;
        this.context = context;
        this.gid = gid;
        this.from = from;
        this.pid = pid;
    }

    @Override
    public void onSuccess() {
        if (request.code == 1000 && request.data != null && request.data.size() != 0) {
            String groupid = "";
            if (request.data.get("groupid") != null && !request.data.get("groupid").equals("")) {
                groupid = request.data.get("groupid").toString();
            }
            String suid = "";
            if (request.data.get("suid") != null && !request.data.get("suid").equals("")) {
                suid = request.data.get("suid").toString();
            }
            // Only groupid "11" with a non-empty suid leads away from the detail screen. Groupid
            // "11" without a suid falls back to GoodsDetailsActivity.
            if (groupid != null && groupid.equals("11")) {
                if (suid != null && !suid.equals("")) {
                    Intent intent = new Intent(context, SugooHomeActivity.class);
                    intent.putExtra("suid", suid);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("gid", gid);
                    intent.putExtra("from", from);
                    intent.putExtra("pid", pid);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("from", from);
                intent.putExtra("pid", pid);
                context.startActivity(intent);
            }
        }
    }

    /**
     * A failed request still opens the detail screen, so the user reaches the goods even when the
     * lookup fails.
     */
    @Override
    public void onFailure() {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("from", from);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }
}
