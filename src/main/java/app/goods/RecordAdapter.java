/*
 * Draws one recharge record per row from RowsAdapter's list, inflating list_rechargerecord_item
 * only when no view is recycled. The addtime field is formatted twice through DateUtil, once as a
 * date and once as a time, and the two are joined with a space. The money is shown after the
 * currency symbol exactly as given, with no reformatting.
 */
package app.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtil;
import com.belrerel.store253.R;

import java.util.ArrayList;

import adapter.RowsAdapter;
import model.DataMap;

/**
 * Rows of the data, QQ-coin and bill recharges: when, what, for which account, how much, and
 * whether it is paid.
 */
public class RecordAdapter extends RowsAdapter {

    private final Context context;

    public RecordAdapter(Context context, ArrayList<DataMap<String, Object>> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_rechargerecord_item, parent, false);
        DataMap<String, Object> row = list.get(position);
        // This one addtime string feeds both DateUtil calls. The status line below counts only
        // pstatus "1" as paid and shows any other value, empty included, as unpaid.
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
