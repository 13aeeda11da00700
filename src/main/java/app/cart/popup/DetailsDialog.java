/*
 * Store-details dialog built through the nested Builder. Callers set listeners and a DataMap;
 * create() then inflates the layout, wires the confirm button and content area to
 * BuilderButtonClick and BuilderLayoutClick, and fills the name, notice and two fee fields from
 * the map. The listeners receive the created dialog and a button constant, and nothing here
 * dismisses the dialog, so closing it is left to them.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

import model.DataMap;
import config.AppFormats;

/**
 * 店铺详情弹窗类
 *
 */
@SuppressLint("InflateParams")
public class DetailsDialog extends Dialog {

    public DetailsDialog(Context context) {
        super(context);
    }

    public DetailsDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects settings through chained setters that each return this. positiveListener and
     * negativeListener are package-visible so the click classes can read them when a click
     * happens.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        /**
         * Stays null until setData is called; create() skips all text filling when it is null or
         * empty.
         */
        private DataMap<String, Object> data = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 应用名称
         */
        public Builder setTitleRes(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 确认按钮（接口回调）
         */
        public Builder setPositiveButton(int btnText, OnClickListener listener) {
            this.positiveText = (String) context.getText(btnText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setData(DataMap<String, Object> data) {
            this.data = data;
            return this;
        }


        /**
         * 应用名称
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 确认按钮（接口回调）
         */
        public Builder setPositiveButtonText(String btnText, OnClickListener listener) {
            this.positiveText = btnText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 创建弹窗
         *
         * @return DetailsDialog
         */
        public DetailsDialog create() {
            // Views are built from the builder's state at each call. The click classes keep the
            // builder and read its listeners when clicked, so replacing a listener later changes
            // what an already created dialog calls.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DetailsDialog dialog = new DetailsDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.sugoo_details_dialog_layout, null);
            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.the_content_layout);

            Button confirmButton = (Button) layout.findViewById(R.id.positiveButton);

            LinearLayout shippingFeeLayout = (LinearLayout) layout.findViewById(R.id.the_shipping_fee);
            TextView id_title = (TextView) layout.findViewById(R.id.title);
            TextView minPriceFee = (TextView) layout.findViewById(R.id.the_min_price_fee);
            TextView deliverPriceFee = (TextView) layout.findViewById(R.id.the_deliver_price_fee);
            TextView idAnnouncement = (TextView) layout.findViewById(R.id.the_announcement);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the confirm button
            if (positiveListener != null) {
                // A null positiveText keeps the layout's own button text. Without a positive
                // listener this block is skipped and the button gets no click handler.
                if (positiveText != null) {
                    confirmButton.setText(positiveText);
                }
                confirmButton.setOnClickListener(new BuilderButtonClick(Builder.this, dialog));
            }
            if (negativeListener != null) {
                contentLayout.setOnClickListener(new BuilderLayoutClick(Builder.this, dialog));
            }

            // appname and notice fall back to an empty string when they are missing or equal to
            // ""; any other value is shown via toString.
            if (data != null && data.size() != 0) {

                //设置应用名称
                id_title.setText((data.get("appname") == null || data.get("appname").equals("")) ? "" : data.get("appname").toString());

                //设置公告
                idAnnouncement.setText((data.get("notice") == null || data.get("notice").equals("")) ? "" : data.get("notice").toString());

                // Each fee is kept only when it parses to a positive number. A missing, empty,
                // zero or negative value stays 0, so "-3" gives 0 and "5" gives 5.0.
                String confirmPrice = "";
                float basicPrice = 0;
                if (data.get("delivery_fee") != null && !data.get("delivery_fee").equals("")) {
                    confirmPrice = data.get("delivery_fee").toString();
                    if (confirmPrice != null && !confirmPrice.equals("") && Float.parseFloat(confirmPrice) > 0) {
                        basicPrice = Float.parseFloat(confirmPrice);
                    }
                }

                String shippingPrice = "";
                float basicPrice2 = 0;
                if (data.get("send_fee") != null && !data.get("send_fee").equals("")) {
                    shippingPrice = data.get("send_fee").toString();
                    if (shippingPrice != null && !shippingPrice.equals("") && Float.parseFloat(shippingPrice) > 0) {
                        basicPrice2 = Float.parseFloat(shippingPrice);
                    }
                }

                //起送价和配送价都等于0则代表不展示
                if (basicPrice == 0 && basicPrice2 == 0) {
                    shippingFeeLayout.setVisibility(View.GONE);
                } else {
                    // Reached when either fee is positive; the other fee then prints as a
                    // formatted zero with the currency symbol.
                    shippingFeeLayout.setVisibility(View.VISIBLE);
                    minPriceFee.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat
                            .format(basicPrice2));
                    deliverPriceFee.setText(context.getResources().getString(R.string.currency_symbol) + AppFormats.priceFormat
                            .format(basicPrice));
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Stores the listener that create() attaches to the content layout, not to a button.
         */
        public Builder setNegativeButton(int btnText, OnClickListener listener) {
            this.negativeText = (String) context.getText(btnText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(String btnText, OnClickListener listener) {
            this.negativeText = btnText;
            this.negativeListener = listener;
            return this;
        }
    }
}
