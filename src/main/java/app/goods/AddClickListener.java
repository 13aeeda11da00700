/*
 * Handles a tap on a goods row's add button made by GoodsAdapter2. When the adapter's type is "2"
 * it only shows a toast. For an item whose getDescription parses to 1 it starts an attribute
 * request and leaves the add to PurchaseHandler. Otherwise it adds one unit at once, tells the
 * cart listener and the activity, refreshes the category list and starts the fly-to-cart image.
 */
package app.goods;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.shop.misc.GoodsAttrRequest;
import com.belrerel.store253.R;

class AddClickListener implements View.OnClickListener {
    final GoodsAdapter2 adapter;
    private final int position;
    private final GoodsAdapter2.GoodsViewHolder holder;
    /**
     * Both prices come from GoodsAdapter2.getView: price is the parsed getBrand value and
     * originalPrice the parsed getColor value, each 0 when missing, empty or zero.
     */
    private final float price;
    private final float originalPrice;

    AddClickListener(final GoodsAdapter2 adapter, final int position, final GoodsAdapter2.GoodsViewHolder holder, final float price, final float originalPrice) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.price = price;
        this.originalPrice = originalPrice;
    }

    @Override
    public void onClick(View v) {
        if(adapter.type.equals("2")){
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.the_closing_time), Toast.LENGTH_SHORT).show();
        }
        else {
            // The empty check comes first because Float.parseFloat("") throws. The getTitle value
            // goes out with the request, and PurchaseHandler later reads the chosen option from
            // its message.
            if (adapter.goods.get(position).getDescription() != null && !adapter.goods.get(position).getDescription().equals("") && Float.parseFloat(adapter.goods.get(position).getDescription()) == 1) {
                // 选规格
                final PurchaseHandler handler = new PurchaseHandler(this, position, holder, v);

                GoodsAttrRequest.requestGoodsAttr(adapter.context, adapter.goods.get(position).getTitle(), handler);
            } else {
                // 普通商品
                int count = adapter.goods.get(position).getStock();
                Log.i("", "iv_add" + String.valueOf(count));
                // getStock is read before changeGoodsCount, so a value below 1 means this tap adds
                // the first unit, and the remove button and count are revealed with the show
                // animation.
                if (count < 1) {
                    // 第一次添加
                    holder.removeButton.setAnimation(adapter.createShowAnimation());
                    holder.removeButton.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                }

                // Quantity 1, add set to true and empty option strings mark a plain one-unit add.
                // Either receiver may be null, and each non-null one is told.
                if (adapter.listener != null) {
                    adapter.listener
                            .changeGoodsCount(1, position, adapter.goods.get(position), "", "", price, originalPrice, true);
                }

                if (adapter.activity != null) {
                    adapter.activity
                            .changeGoodsCount(1, position, adapter.goods.get(position), "", "", price, originalPrice, true);
                }

                adapter.menuAdapter.notifyDataSetChanged();

                // The tapped button's window position is where the fly image starts, and both
                // receivers get the same ImageView with mode 1.
                int[] location = new int[2];
                v.getLocationInWindow(location);
                ImageView startFlyImge = new ImageView(adapter.context);
                startFlyImge.setImageResource(R.drawable.ksgw_jy);
                if (adapter.listener != null) {
                    adapter.listener.flyToCart(startFlyImge, location, 1);
                }

                if (adapter.activity != null) {
                    adapter.activity.flyToCart(startFlyImge, location, 1);
                }

            }
        }
    }
}
