package app.shop.misc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrerel.store253.R;

/**
 * Takes the SKU chosen in the picker opened from a list (what 2 add to cart, 3 buy now) on to the
 * cart or the checkout; closing the picker (what 1) does nothing.
 */
class SkuSelectCallback extends Handler {

    private final Context context;
    private final String gid;
    private final int count;
    private final ViewGroup parent;
    private final String type;
    private final String kids;

    SkuSelectCallback(CutMarketingCallback request, Context context, String gid, int count, ViewGroup parent,
                      String type, String kids) {
        this.context = context;
        this.gid = gid;
        this.count = count;
        this.parent = parent;
        this.type = type;
        this.kids = kids;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 && msg.what != 3) {
            return;
        }
        if (msg.getData().getInt("amount", 0) <= 0) {
            Toast.makeText(context, context.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
            return;
        }
        GoodsCartHelper.handleGoodsClick(context, gid, count, msg.getData().getString("pid"), parent, type, kids);
    }
}
