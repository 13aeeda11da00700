package adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import model.DataMap;

/**
 * A list's adapter over the rows of a reply: one row for each map of the list, none without a
 * list; the subclass makes each row's view.
 */
public abstract class RowsAdapter extends BaseAdapter {

    public final ArrayList<DataMap<String, Object>> list;

    protected RowsAdapter(ArrayList<DataMap<String, Object>> list) {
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
}
