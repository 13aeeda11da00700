/*
 * Handles a tap on one tag in one attribute row of AttributeDialog by mutating the builder it was
 * given. It accepts or ignores the tap, records the choice and highlight, and recomputes what
 * later rows may offer. Then, depending on whether every attribute has a value and whether that
 * combination is a loaded SKU, it enables confirming, marks the choice out of stock, or asks the
 * user to keep choosing.
 */
package app.cart.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store253.R;

import java.util.List;

import da.AttributeHelper;

class AttributeTagClickListener implements TagFlowLayout.OnTagClickListener {

    final AttributeDialog.AttributeDialogBuilder holder;
    private final int position;
    /**
     * Reset on every tap; true means the tapped value is not in this row's available list, and the
     * tap is then ignored.
     */
    boolean                    changed= false;

    AttributeTagClickListener(AttributeDialog.AttributeDialogBuilder holder, int position) {
        this.holder     = holder;
        this.position   = position;
    }

    @Override
    public boolean onTagClick(View view, int pos, FlowLayout parent) {
        changed = false;

        /* only values still available after the previous selections can be picked */
        if (position > 0) {
            // Rows after the first are checked against their available values. The loop sets true
            // on each mismatch and false with a break on a match, so a found value is accepted; an
            // empty list never enters the loop and also accepts the tap.
            List<String> tmp = holder.attributes.get(position).values.getAvailableValues();
            for (int j = 0; j < tmp.size(); j++) {
                if (tmp.get(j).equals(holder.attributes.get(position).values.getAllValues().get(pos))) {
                    changed = false; break;

                } else {
                    changed = true;
                }
            }
        }

        if (!changed) {
            holder.attributes.get(position).setSelectedIndex(pos);
            holder.attributes.get(position).setSelectedValue(holder.attributes.get(position).values.getAllValues().get(pos));

            if (holder.attributes.get(position).getAdapter() != null) {
                int selectedPos = holder.attributes.get(position).getSelectedIndex();
                holder.attributes.get(position).getAdapter().setSelectedPositions(new int[]{selectedPos});
            }

            // Tapping the first row makes all of its values available again, since no earlier
            // choice limits it.
            if (position == 0) {
                holder.attributes.get(position).values.availableValues.clear();
                for (int j = 0; j < holder.attributes.get(position).values.getAllValues().size(); j++) {
                    holder.attributes.get(position).values.availableValues.add(holder.attributes.get(position).values.getAllValues().get(j));
                }
            }

            // Each later row is recomputed by AttributeHelper.updateAvailableValues from the
            // attributes and SKUs; earlier rows keep their lists.
            for (int j = position + 1; j < holder.attributes.size(); j++) {
                AttributeHelper.updateAvailableValues(holder.attributes, holder.skus, j);
            }

            boolean all_selected = true;
            for (int j = 0; j < holder.attributes.size(); j++) {
                if (holder.attributes.get(j).getSelectedIndex() == -1) {
                    all_selected = false;
                    break;
                }
            }

            if (all_selected) {
                // The joined selection is compared with SKU values, which loadSkus stores as parts
                // joined by ';'.
                holder.selectedValue = AttributeHelper.joinSelectedValues(holder.attributes);
                boolean sku_exists = false;
                for (int j = 0; j < holder.skus.size(); j++) {
                    if (holder.skus.get(j).getValue().equals(holder.selectedValue)) {
                        sku_exists = true;
                        break;
                    }
                }
                if (sku_exists) {

                    holder.applySku(holder.selectedValue);

                    // In mode "2" each complete, existing selection also sends message 1 with the
                    // new SKU id before any confirm.
                    if (holder.mode.equals("2")) {

                        android.os.Message msg = new android.os.Message();
                        Bundle bundle = new Bundle();

                        bundle.putString("pid", holder.productId);
                        msg.setData(bundle);
                        msg.what = 1;

                        holder.handler.sendMessage(msg);
                    }

                } else {
                    // A full combination that no SKU has disables confirming and relabels the
                    // button as out of stock.
                    holder.selectionComplete = false;
                    holder.confirmButton.setText(holder.context.getResources().getString(R.string.out_of_stock));
                    holder.confirmButton.setBackgroundResource(R.color.auxiliary_tone);
                }

            } else {
                //没全选
                holder.selectionComplete = false;
                holder.confirmButton.setText(holder.context.getResources().getString(R.string.determine));
                holder.confirmButton.setBackgroundResource(R.color.font_color3);
                Toast.makeText(holder.context, holder.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
            }
        }
        // Returned for both accepted and ignored taps.
        return true;

    }

}
