/*
 * Forwards a view click to the AdvertDialog builder's positiveListener with the dialog and
 * BUTTON_POSITIVE. The listener is read at click time, so it must be set on the builder before any
 * click.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 确认按钮点击事件监听类
 */
class ButtonClick implements OnClickListener {

    final AdvertDialog.Builder holder;
    private final AdvertDialog dialog;

    ButtonClick(AdvertDialog.Builder holder, AdvertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        holder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
