/*
 * Builds each row of the order list from RowsAdapter's list and rebuilds the row's goods children
 * on every bind. The order's ostatus and payment fields choose the status text and which buttons
 * show. Pay shows only for an unpaid order with status 1, logistics and confirm for status 2,
 * comment, return and delete for status 3, and delete also for statuses 4 and 5. Each button's
 * listener is built with this adapter and, for most of them, the row's position.
 */
package app.goods;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

/**
 * The order list's rows: the shop, the order's state, its goods, the sum and the buttons that
 * state allows. The buttons hand their action to the activity's handler (what 1 confirm receipt,
 * 2 return, 3 delete) or open the payment and comment screens.
 */
public class OrderListAdapter extends RowsAdapter {

    final MyOrderActivity context;
    final Handler handler;
    final String from;
    private final LayoutInflater inflater;

    public OrderListAdapter(MyOrderActivity context, ArrayList<DataMap<String, Object>> list, Handler handler, String from) {
        super(list);
        this.context = context;
        this.handler = handler;
        this.from = from;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.my_order_listview_item, parent, false);
        DataMap<String, Object> order = list.get(position);
        // A goods value that is not an ArrayList, null included, counts as no goods, so the row
        // still draws with an empty goods area.
        ArrayList<DataMap<String, Object>> goods = order.get("goods") instanceof ArrayList
                ? (ArrayList<DataMap<String, Object>>) order.get("goods") : new ArrayList<DataMap<String, Object>>();
        String ostatus = order.text("ostatus");
        // An order is unpaid when pstatus is "0" and paytype is anything but "1". For example,
        // paytype "2" with pstatus "0" is unpaid, while paytype "1" is never unpaid.
        boolean unpaid = !order.text("paytype").equals("1") && order.text("pstatus").equals("0");

        TextView shopName = (TextView) view.findViewById(R.id.shop_name);
        shopName.setText(order.text("appname"));
        shopName.setOnClickListener(new CategoryClickListener(this, position));
        ((TextView) view.findViewById(R.id.order_status)).setText(statusText(ostatus, unpaid));
        view.setOnClickListener(new OrderDetailClickListener(this, position));

        LinearLayout goodsLayout = (LinearLayout) view.findViewById(R.id.order_goods_lay);
        // A recycled row still holds the previous order's goods children, so they are cleared
        // before this order's goods are added.
        goodsLayout.removeAllViews();
        int toComment = 0;
        for (DataMap<String, Object> item : goods) {
            View row = inflater.inflate(R.layout.my_order_listview_item_child, goodsLayout, false);
            ImageLoader.displayImage(item.text("gimg"), (ImageView) row.findViewById(R.id.goods_image), ImageView.ScaleType.CENTER_CROP);
            ((TextView) row.findViewById(R.id.goods_name)).setText(item.text("gname"));
            ((TextView) row.findViewById(R.id.goods_price)).setText(context.getString(R.string.currency_symbol)
                    + AppFormats.priceFormat.format(ColumnViewShoppingCartList.unitPrice(item)));
            ((TextView) row.findViewById(R.id.goods_count)).setText("x" + item.text("count"));
            goodsLayout.addView(row);
            // This counts the goods whose evaluate is not "2"; the comment button shows only when
            // an order with status 3 has at least one such item.
            if (!item.text("evaluate").equals("2")) {
                toComment++;
            }
        }
        goodsLayout.setOnClickListener(new GoodsDetailClickListener(this, goods));

        // An empty oamount becomes "0" so that parseDouble does not throw, and the pay listener
        // receives this same string.
        String sum = order.text("oamount").equals("") ? "0" : order.text("oamount");
        ((TextView) view.findViewById(R.id.order_sum)).setText(context.getString(R.string.currency_symbol)
                + AppFormats.priceFormat.format(Double.parseDouble(sum)));

        View pay = view.findViewById(R.id.to_pay);
        View logistics = view.findViewById(R.id.view_Logistics);
        View confirm = view.findViewById(R.id.confirm_receipt_btn);
        View comment = view.findViewById(R.id.comment_btn);
        View giveBack = view.findViewById(R.id.apply_return_btn);
        View delete = view.findViewById(R.id.delete_order);
        pay.setVisibility(ostatus.equals("1") && unpaid ? View.VISIBLE : View.GONE);
        logistics.setVisibility(ostatus.equals("2") ? View.VISIBLE : View.GONE);
        confirm.setVisibility(ostatus.equals("2") ? View.VISIBLE : View.GONE);
        comment.setVisibility(ostatus.equals("3") && toComment > 0 ? View.VISIBLE : View.GONE);
        giveBack.setVisibility(ostatus.equals("3") ? View.VISIBLE : View.GONE);
        delete.setVisibility(ostatus.equals("3") || ostatus.equals("4") || ostatus.equals("5") ? View.VISIBLE : View.GONE);

        // Listeners are set on every button, even hidden ones, so each bind replaces the previous
        // order's listeners on a recycled view.
        pay.setOnClickListener(new PayClickListener(this, position, sum));
        logistics.setOnClickListener(new NoOpClickListener(this));
        confirm.setOnClickListener(new OrderActionFirstListener(this, position));
        giveBack.setOnClickListener(new OrderActionSecondListener(this, position));
        delete.setOnClickListener(new OrderActionThirdListener(this, position));
        // One goods item opens its comment at once; several open the order's list of goods to comment.
        DataMap<String, Object> only = goods.size() == 1 ? goods.get(0) : new DataMap<String, Object>();
        // With zero goods, or with several, "only" is an empty map, so every field passed here
        // comes from that empty map.
        comment.setOnClickListener(new CommentClickListener(this, only.text("id"), only.text("evaluate"),
                only.text("gid"), only.text("gimg"), only.text("gname"), position));
        return view;
    }

    /**
     * Maps ostatus to its label. For "1" the unpaid flag chooses between wait_for_payment and
     * in_delivery. "4", an unknown status and an empty one all fall to the_canc.
     */
    private String statusText(String ostatus, boolean unpaid) {
        switch (ostatus) {
            case "1":
                return context.getString(unpaid ? R.string.wait_for_payment : R.string.in_delivery);
            case "2":
                return context.getString(R.string.already_shipped);
            case "3":
                return context.getString(R.string.the_complete);
            case "5":
                return context.getString(R.string.order_returned);
            default:
                return context.getString(R.string.the_canc);
        }
    }
}
