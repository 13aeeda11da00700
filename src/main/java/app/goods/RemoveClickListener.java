/*
 * Handles a tap on a goods row's remove button. An item with options only shows a toast. Any other
 * item loses one unit through changeGoodsCount with quantity 0 and add false, after which the menu
 * is refreshed and an image flies from the row with mode 0.
 */
package app.goods;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store253.R;

class RemoveClickListener implements View.OnClickListener {
    final GoodsAdapter2 adapter;
    private final int position;
    private final GoodsAdapter2.GoodsViewHolder holder;
    private final float price;
    private final float originalPrice;

    RemoveClickListener(final GoodsAdapter2 adapter, final int position, final GoodsAdapter2.GoodsViewHolder holder, final float price, final float originalPrice) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.price = price;
        this.originalPrice = originalPrice;
    }

    @Override
    public void onClick(View v) {

        //判断是否是选规格商品
        if(adapter.goods.get(position).getDescription()!= null && !adapter.goods.get(position).getDescription().equals("") && Float.parseFloat(adapter.goods.get(position).getDescription()) == 1){
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.the_delete_goods), Toast.LENGTH_SHORT).show();
        }
        else {
            // count is the quantity before removal, so a value below 2 means this tap leaves the
            // item at 0. In that case the remove button and count animate out and are set to GONE.
            int count = adapter.goods.get(position).getStock();
            Log.i("", "iv_remove" + String.valueOf(count));
            if (count < 2) {
                holder.removeButton.setAnimation(adapter.createHideAnimation());
                holder.removeButton.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);
            }

            int[] location = new int[2];
            // The fly image starts from the add button when the remove button is being hidden, and
            // from the tapped remove button otherwise.
            if (count < 2) {
                holder.addButton.getLocationInWindow(location);
            } else {
                v.getLocationInWindow(location);
            }

            // Each non-null receiver is told. Quantity 0 with false marks a one-unit removal, sent
            // with empty option strings and the row's parsed prices.
            if (adapter.listener != null) {
                adapter.listener
                        .changeGoodsCount(0, position, adapter.goods.get(position), "", "", price, originalPrice, false);
            }
            if (adapter.activity != null) {
                adapter.activity
                        .changeGoodsCount(0, position, adapter.goods.get(position), "", "", price, originalPrice, false);
            }
            adapter.menuAdapter.notifyDataSetChanged();

            ImageView startFlyImge = new ImageView(adapter.context);
            startFlyImge.setImageResource(R.drawable.ksgw_jy);
            if (adapter.listener != null) {
                adapter.listener.flyToCart(startFlyImge, location, 0);
            }

            if (adapter.activity != null) {
                adapter.activity.flyToCart(startFlyImge, location, 0);
            }
        }
    }
}
