/*
 * Builds the value tags of one attribute row from its Values and picks one of three layouts for
 * each value. The tag list is the row's allValues. setSelectedPositions stores the chosen
 * positions and redraws the tags, and getView reads availableValues each time it runs.
 */
package da;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagAdapter;
import com.belrerel.store253.R;

/**
 * The value tags of one attribute row: the chosen value checked, values no SKU offers with the
 * earlier choices greyed out, the others plain.
 */
public class AttributeTagAdapter extends TagAdapter<String> {

    private final LayoutInflater inflater;

    private final AttributeInfo.Values values;

    /**
     * Positions drawn as checked; -1 matches no tag.
     */
    private int[] selected = new int[0];

    public AttributeTagAdapter(Context context, AttributeInfo.Values values, String type) {
        super(values.getAllValues());
        this.values = values;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPositions(int[] positions) {
        selected = positions;
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, String value) {
        int layout = R.layout.tagflow_popupwindow_tv_normal;
        for (int p : selected) {
            if (p == position) {
                layout = R.layout.tagflow_popupwindow_tv_checked;
            }
        }
        // A checked tag is never greyed, and an empty availableValues greys nothing.
        if (layout != R.layout.tagflow_popupwindow_tv_checked && !values.getAvailableValues().isEmpty()
                && !values.getAvailableValues().contains(value)) {
            layout = R.layout.tagflow_popupwindow_tv_normal2;
        }
        TextView tag = (TextView) inflater.inflate(layout, parent, false);
        tag.setText(value);
        return tag;
    }
}
