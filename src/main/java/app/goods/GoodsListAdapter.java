package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;

import image.ImageLoader;
import model.DataMap;

/**
 * The goods of one order on its detail screen: picture, name, price and count.
 */
public class GoodsListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DataMap<String, Object>> list;

    public GoodsListAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.my_order_detail_item_column, parent, false);
        DataMap<String, Object> item = list.get(position);
        ImageLoader.displayImage(item.text("gimg"), (ImageView) view.findViewById(R.id.goods_image), ImageView.ScaleType.CENTER_CROP);
        ((TextView) view.findViewById(R.id.goods_name)).setText(item.text("gname"));
        ((TextView) view.findViewById(R.id.goods_price)).setText(context.getString(R.string.currency_symbol) + item.text("dprice"));
        ((TextView) view.findViewById(R.id.goods_count)).setText("x" + item.text("count"));
        return view;
    }
}
