package app.cart.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belrerel.store253.R;

import image.ImageLoader;

/**
 * Shows a single image with a positive button. The image itself serves as the negative action.
 */
@SuppressLint("InflateParams")
public class AdvertDialog extends Dialog {

    public AdvertDialog(Context context, int theme) {
        super(context, theme);
    }

    public AdvertDialog(Context context) {
        super(context);
    }

    /**
     * Builder that constructs an AdvertDialog.
     */
    public static class Builder {
        /**
         * Filled by the chained setters and read when create() builds the dialog.
         */
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        /**
         * Constructor using a context for this builder and the {@link Dialog} it
         * creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message (the image address) from resource.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the cast holds only for a plain-text resource. A
            // styled resource makes this throw ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            // The same plain-text rule applies: a styled resource fails the String cast.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the Dialog message (the image address) from String.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Create the custom dialog.
         */
        public AdvertDialog create() {
            // instantiate the dialog with the custom Theme
            final AdvertDialog dialog = new AdvertDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the XML root's own layout params are dropped. The
            // WRAP_CONTENT params below supply them instead.
            View layout = inflater.inflate(R.layout.dialog_adverti_barrage_layout, null);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the button and image click handlers
            if(positiveListener != null){
                positiveButton.setOnClickListener(new ButtonClick(this,dialog));
            }
            if(negativeListener != null){
                image.setOnClickListener(new NegativeAltListener(this,dialog));
            }
            // load the message as image
            if (!(message==null)) {
                if(!(message.equals(""))){
                    ImageLoader.displayImage(message, image, ImageView.ScaleType.CENTER_INSIDE);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }
        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            // The same plain-text rule applies as for the other resource setters.
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }
        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
    }
}
