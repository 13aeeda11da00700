/*
 * Handles a tag tap in one attribute row of SkuPopupWindow, where index is the row. A tap on row 0
 * is always accepted; on later rows it is accepted only when the tapped value is among the row's
 * available values. An accepted tap records the selection and refreshes the available values of
 * the rows after it. Once every row has a selection, it looks up the matching SKU to update the
 * popup's confirm button and selection state.
 */
package app.cart.popup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store253.R;

import da.AttributeHelper;
import da.SkuInfo;

import java.util.List;

class SpecTagClick implements TagFlowLayout.OnTagClickListener
{

    final SkuPopupWindow popup;
    private final int index;
    /**
     * Reset on every tap; true means a tap on a later row is rejected.
     */
    boolean isNew;

    SpecTagClick(SkuPopupWindow popup, int index)
    {

        this.popup = popup;
        this.index = index;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent)
    {

        isNew = false;

        // The loop leaves isNew true only when no available value equals the tapped one. With
        // available [S, M], a tap on L is rejected and a tap on M is accepted; an empty available
        // list leaves isNew false, so the tap is accepted.
        if (index > 0)
        {
            List<String> list = popup.attributes.get(index).values.getAvailableValues();

            for (int i = 0; i < list.size(); i++)
            {
                if (!list.get(i).equals(popup.attributes.get(index).values.getAllValues().get(position)))
                {
                    isNew = true;
                }
                else
                {
                    isNew = false;
                    break;
                }
            }
        }

        // A rejected tap changes nothing but still returns true, consuming the click.
        if (!isNew)
        {
            popup.attributes.get(index).setSelectedIndex(position);
            popup.attributes.get(index).setSelectedValue(popup.attributes.get(index).values.getAllValues().get(position));

            if (popup.attributes.get(index).getAdapter() != null)
            {
                int tagIndex = popup.attributes.get(index).getSelectedIndex();

                popup.attributes.get(index).getAdapter().setSelectedPositions(new int[]
                        {tagIndex});
            }

            // Tapping row 0 refills its available values with all of its values, so row 0 always
            // offers every value again.
            if (index == 0)
            {
                popup.attributes.get(index).values.availableValues.clear();
                for (int i = 0; i < popup.attributes.get(index).values.getAllValues().size(); i++)
                {
                    popup.attributes.get(index).values.availableValues.add(popup.attributes.get(index).values.getAllValues().get(i));
                }
            }

            // Rows after this one are passed to AttributeHelper.updateAvailableValues in ascending order,
            // because the filter above reads their selected lists.
            for (int i = index + 1; i < popup.attributes.size(); i++)
            {
                AttributeHelper.updateAvailableValues(popup.attributes, popup.skus, i);
            }

            // found stays true only when every row has a selectedIndex other than -1.
            boolean found = true;

            for (int i = 0; i < popup.attributes.size(); i++)
            {
                if (popup.attributes.get(i).getSelectedIndex() == -1)
                {
                    found = false;
                    break;
                }
            }

            if (found)
            {
                // The joined key is compared with each SkuInfo value by exact string equality, so
                // it must be built the same way as the SKU values.
                popup.selectedKey = AttributeHelper.joinSelectedValues(popup.attributes);
                boolean has = false;
                for (int i = 0; i < popup.skus.size(); i++)
                {
                    SkuInfo si = popup.skus.get(i);
                    if (si.getValue().equals(popup.selectedKey))
                    {
                        has = true;
                        break;
                    }
                }

                if (has)
                {
                    // In mode "2", a matched SKU also sends what = 1 with the product id, after
                    // applySku.
                    popup.applySku(popup.selectedKey);
                    if (popup.mode.equals("2"))
                    {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", popup.productId);
                        message.setData(bundle);
                        message.what = 1;
                        popup.handler.sendMessage(message);
                    }
                }
                else
                {
                    // A full selection with no matching SKU clears selectionComplete, so the buy,
                    // confirm and outside-touch handlers only show their toast.
                    popup.selectionComplete = false;
                    popup.confirmButton.setText(popup.context.getResources().getString(R.string.out_of_stock));
                    popup.confirmButton.setBackgroundResource(R.color.auxiliary_tone);
                }
            }
            else
            {
                // An incomplete selection also clears selectionComplete and restores the button
                // label for the action: "3", "2" or any other value.
                popup.selectionComplete = false;
                if (popup.action.equals("3"))
                {
                    popup.confirmButton.setText(popup.context.getResources().getString(R.string.snapped_up));
                }
                else if (popup.action.equals("2"))
                {
                    popup.confirmButton.setText(popup.context.getResources().getString(R.string.addto_cart));
                }
                else
                {
                    popup.confirmButton.setText(popup.context.getResources().getString(R.string.determine));
                }
                popup.confirmButton.setBackgroundResource(R.color.font_color3);
                Toast.makeText(popup.context, popup.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
