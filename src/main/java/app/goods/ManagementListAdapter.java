/*
 * Fills the goods rows of the management screens from RowsAdapter's list and keeps each row's
 * views in a ViewHolder stored as the view's tag. Price and sales arrive as values that are parsed
 * as floats, such as "12.5". A null or empty field falls back through text() to a default before
 * it is parsed.
 */
package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import config.AppFormats;
import image.ImageLoader;
import model.DataMap;

/**
 * Goods rows of the management screens: picture, name, price and the number sold.
 */
public class ManagementListAdapter extends RowsAdapter {
    private final Context context;
    private final LayoutInflater inflater;

    public ManagementListAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        super(list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null and "" both count as absent, so an empty price becomes "0" and parses to 0 instead of
     * making parseFloat throw.
     */
    private static String text(DataMap<String, Object> row, String key, String fallback) {
        return row.get(key) != null && !row.get(key).equals("") ? row.get(key).toString() : fallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.distribution_products_item_lay, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.sales = (TextView) convertView.findViewById(R.id.the_sales);
            // Storing the holder as the tag lets the else branch skip findViewById when a view is
            // reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataMap<String, Object> row = list.get(position);
        String image = text(row, "gimg", "");
        // The image view's tag remembers the last address loaded into it, so a recycled row
        // showing the same picture does not load it again.
        if (!image.equals(holder.image.getTag())) {
            holder.image.setTag(image);
            ImageLoader.displayImage(image, holder.image, ImageView.ScaleType.CENTER_CROP);
        }
        holder.name.setText(text(row, "gname", ""));
        holder.price.setText(context.getResources().getString(R.string.currency_symbol)
                + AppFormats.priceFormat.format(Float.parseFloat(text(row, "price", "0"))));
        holder.sales.setText(String.format(context.getResources().getString(R.string.sales_volume),
                (int) Float.parseFloat(text(row, "sales", "0"))));
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView sales;
    }
}
