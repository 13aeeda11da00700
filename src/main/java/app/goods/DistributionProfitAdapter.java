/*
 * List adapter that shows one row per profit record, binding each record's "time", "sum" and
 * "commission" entries to three text views. Rows are recycled through a ViewHolder stored as the
 * view's tag. Both amounts are prefixed with the currency string resource and passed through the
 * shared price format.
 */
package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import config.AppFormats;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

public class DistributionProfitAdapter extends BaseAdapter {
    /**
     * Backing records. This may be null, in which case the count is zero.
     */
    private ArrayList<DataMap<String, Object>> items;
    private Context context;
    /**
     * item 布局
     */
    private LayoutInflater inflater = null;

    public DistributionProfitAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        this.context = context;
        this.items = list;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so the list does not apply the layout's root
            // layout parameters.
            convertView = inflater.inflate(R.layout.distribution_profit_item_lay, null);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.salesAmount = (TextView) convertView.findViewById(R.id.the_sales);
            holder.commissionAmount = (TextView) convertView.findViewById(R.id.the_percentage);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards the empty case: the recycled or new view is returned without binding any text.
        if (items == null || items.size() == 0) {
            return convertView;
        }
        if (items.get(position).get("time") != null && !items.get(position).get("time").equals("")) {
            holder.time.setText(items.get(position).get("time").toString());
        } else {
            holder.time.setText("");
        }
        float sum;
        // A missing, empty or zero "sum" displays as 0, and a non-numeric string makes
        // Float.parseFloat throw NumberFormatException. For example, "12.5" is parsed twice and
        // reaches the format as 12.5.
        if (items.get(position).get("sum") == null || items.get(position).get("sum").equals("")
                || Float.parseFloat(items.get(position).get("sum").toString()) == 0) {
            sum = 0;
        } else {
            sum = Float.parseFloat(items.get(position).get("sum").toString());
        }
        holder.salesAmount.setText(context.getResources().getString(R.string.currency_symbol)
                + AppFormats.priceFormat.format(sum));

        float commission;
        // Same rule as the sales amount: a missing, empty or zero commission shows as 0.
        if (items.get(position).get("commission") == null || items.get(position).get("commission").equals("")
                || Float.parseFloat(items.get(position).get("commission").toString()) == 0) {
            commission = 0;
        } else {
            commission = Float.parseFloat(items.get(position).get("commission").toString());
        }
        holder.commissionAmount.setText(context.getResources().getString(R.string.currency_symbol)
                + AppFormats.priceFormat.format(commission));

        return convertView;
    }

    /**
     * Holder cached in each row view's tag, so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView time;
        public TextView salesAmount;
        public TextView commissionAmount;
        public TextView title;
        public TextView note;
        public TextView subtitle;
        public TextView badge;
    }
}
