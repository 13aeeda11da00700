/*
 * Finishes an add for an item with options once the attribute request posts its result. It is
 * created on the tap in AddClickListener and reads the chosen option from the bundle of a message
 * whose what is 1: pid, val, price and dprice. If the option is usable, it repeats the plain add
 * path with those values: the show animation for the first unit, a notice to the listener and the
 * activity, a menu refresh, and an image flown from the tapped view. Any exception thrown while
 * handling, such as a failed parse, is caught and printed, and nothing is added.
 */
package app.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.belrerel.store253.R;

class PurchaseHandler extends Handler {
    /**
     * The adapter is reached through clickListener.adapter. The position, holder and view are the
     * ones captured at the tap.
     */
    final AddClickListener clickListener;
    private final int position;
    private final GoodsAdapter2.GoodsViewHolder holder;
    private final View view;

    // 加号
    PurchaseHandler(final AddClickListener clickListener, final int position, final GoodsAdapter2.GoodsViewHolder holder, final View view) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, which
        // here is the thread that ran onClick.
        super();
        this.clickListener = clickListener;
        this.position = position;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Only what == 1 is handled, and any other message changes nothing.
            switch (msg.what) {
                case 1:// 选规格
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String pid = bundle.getString("pid");
                        String val = bundle.getString("val");
                        float price = bundle.getFloat("price", 0);
                        float dprice = bundle.getFloat("dprice", 0);

                        int previousCount = 0;
                        int count = 0;

                        // A missing, empty or zero value leaves its term at 0, and parsing
                        // truncates, so "2.7" counts as 2.
                        if ((clickListener.adapter.goods.get(position).getTitle() != null) && (!clickListener.adapter.goods.get(position).getTitle().equals("")) && (Float.parseFloat(clickListener.adapter.goods.get(position).getTitle()) != 0)) {
                            previousCount = (int) Float.parseFloat(clickListener.adapter.goods.get(position).getTitle());
                        }

                        if ((pid != null) && (!pid.equals("")) && (Float.parseFloat(pid) != 0)) {
                            count = (int) Float.parseFloat(pid);

                        }

                        // This sum is passed to changeGoodsCount in the place where the plain path
                        // passes position. Example: position 3, getTitle "2" and pid "5" give 3 +
                        // 2 + 5 = 10. With both values empty it equals position.
                        int final_id = position + previousCount + count;

                        // A non-empty pid, a non-empty val and a price above 0 are all required,
                        // and otherwise the message changes nothing. dprice may be 0.
                        if (pid != null && !pid.equals("") && val != null
                                && !val.equals("") && price > 0) {
                            if (clickListener.adapter.goods.get(position)
                                    .getStock() < 1) {
                                holder.removeButton.setAnimation(clickListener.adapter.createShowAnimation());
                                holder.removeButton.setVisibility(View.VISIBLE);
                                holder.countText.setVisibility(View.VISIBLE);
                            }

                            // The chosen option's pid, val, price and dprice take the place of the
                            // empty strings and row prices that the plain add sends.
                            if (clickListener.adapter.listener != null) {
                                clickListener.adapter.listener.changeGoodsCount(1,
                                        final_id,
                                        clickListener.adapter.goods.get(position), pid,
                                        val, price, dprice, true);
                            }
                            if (clickListener.adapter.activity != null) {
                                clickListener.adapter.activity.changeGoodsCount(1,
                                        final_id,
                                        clickListener.adapter.goods.get(position), pid,
                                        val, price, dprice, true);
                            }
                            clickListener.adapter.menuAdapter.notifyDataSetChanged();

                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            ImageView startFlyImge = new ImageView(clickListener.adapter.context);
                            startFlyImge
                                    .setImageResource(R.drawable.ksgw_jy);
                            if (clickListener.adapter.listener != null) {
                                clickListener.adapter.listener.flyToCart(startFlyImge, location, 1);
                            }

                            if (clickListener.adapter.activity != null) {
                                clickListener.adapter.activity.flyToCart(startFlyImge, location, 1);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
