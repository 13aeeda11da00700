/*
 * Forwards a click on the details dialog's content layout to the builder's negativeListener as
 * BUTTON_NEGATIVE. create() attaches it only when setNegativeButton or setNegativeButtonText has
 * set a listener.
 */
package app.cart.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 内容区域点击事件监听类
 */
class BuilderLayoutClick implements OnClickListener {

    final DetailsDialog.Builder builder;
    private final DetailsDialog dialog;

    BuilderLayoutClick(DetailsDialog.Builder builder, DetailsDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
