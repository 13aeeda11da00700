package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store253.R;

import java.util.ArrayList;

import model.DataMap;

/**
 * Rows of the data, QQ-coin and bill recharges: when, what, for which account, how much, and
 * whether it is paid.
 */
public class RecordAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DataMap<String, Object>> list;

    public RecordAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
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
                : LayoutInflater.from(context).inflate(R.layout.list_rechargerecord_item, parent, false);
        DataMap<String, Object> row = list.get(position);
        String time = row.text("addtime");
        ((TextView) view.findViewById(R.id.record_time)).setText(DateUtil.formatDate(time) + " " + DateUtil.formatTime(time));
        ((TextView) view.findViewById(R.id.record_name)).setText(row.text("item_name"));
        ((TextView) view.findViewById(R.id.record_account)).setText(row.text("account"));
        ((TextView) view.findViewById(R.id.record_money)).setText(context.getString(R.string.currency_symbol) + row.text("money"));
        ((TextView) view.findViewById(R.id.record_status)).setText(
                context.getString(row.text("pstatus").equals("1") ? R.string.the_paid : R.string.the_unpaid));
        return view;
    }
}
