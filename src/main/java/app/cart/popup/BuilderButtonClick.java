/*
 * Forwards a confirm-button click to the builder's positiveListener, passing the dialog and
 * BUTTON_POSITIVE. DetailsDialog.Builder.create attaches it only when that listener is non-null.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 确认按钮点击事件监听类
 */
class BuilderButtonClick implements OnClickListener {

    final DetailsDialog.Builder builder;
    private final DetailsDialog dialog;

    BuilderButtonClick(DetailsDialog.Builder builder, DetailsDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
