/*
 * Draws each goods row of an order's detail screen from the list held by RowsAdapter, inflating
 * my_order_detail_item_column only when no recycled view is given. The price is
 * ColumnViewShoppingCartList.unitPrice formatted by AppFormats.priceFormat after the currency
 * symbol, and the count is prefixed with "x", so 3 shows as "x3".
 */
package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

/**
 * The goods of one order on its detail screen: picture, name, price and count.
 */
public class GoodsListAdapter extends RowsAdapter {

    private final Context context;

    public GoodsListAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached, so a reused view is searched with findViewById on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.my_order_detail_item_column, parent, false);
        DataMap<String, Object> item = list.get(position);
        ImageLoader.displayImage(item.text("gimg"), (ImageView) view.findViewById(R.id.goods_image), ImageView.ScaleType.CENTER_CROP);
        ((TextView) view.findViewById(R.id.goods_name)).setText(item.text("gname"));
        ((TextView) view.findViewById(R.id.goods_price)).setText(context.getString(R.string.currency_symbol)
                + AppFormats.priceFormat.format(ColumnViewShoppingCartList.unitPrice(item)));
        ((TextView) view.findViewById(R.id.goods_count)).setText("x" + item.text("count"));
        return view;
    }
}
