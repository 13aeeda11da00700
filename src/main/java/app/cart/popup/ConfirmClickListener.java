/*
 * Confirms the attribute dialog: when the builder holds a matched SKU it sends message 1 with the
 * SKU id, its ';'-joined value, price and discount price to the builder's handler and dismisses
 * the dialog; otherwise it only shows a prompt toast and the dialog stays open.
 */
package app.cart.popup;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

class ConfirmClickListener implements View.OnClickListener {

    final AttributeDialog.AttributeDialogBuilder holder;
    private final AttributeDialog                dialog;

    ConfirmClickListener(AttributeDialog.AttributeDialogBuilder holder, AttributeDialog dialog) {
        this.holder   = holder;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View view) {

        // True only while the last applySku call matched a SKU and no later tap cleared it.
        if (holder.selectionComplete) {

            ViewAnimUtil.scaleView(view, 0.95f);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putString("pid"  , holder.productId   );
            bundle.putString("val"  , holder.selectedValue   );
            bundle.putFloat ("price", holder.price);
            bundle.putFloat ("dprice", holder.discountPrice);

            msg.setData(bundle);
            msg.what = 1;

            holder.handler.sendMessage(msg);
            dialog.dismiss();

        } else {
            Toast.makeText(holder.context, holder.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
        }

    }

}
