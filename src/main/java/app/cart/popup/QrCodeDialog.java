/*
 * Shows a string as a QR code image in a themed dialog and saves that image as a PNG file.
 * showQrCode fills a QrCodeBuilder with the string and two string resources as button labels, then
 * creates and shows a new dialog. Both listeners it supplies dismiss whichever dialog calls them.
 * create() encodes the string with QrCodeEncoder, puts the bitmap in the image view and hands it
 * to ImageSaver. Clicks go through forwarders that read the builder's listener fields.
 */
package app.cart.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import config.AppFormats;
import com.belrerel.store.common.util.ImageSaver;
import com.belrerel.store253.R;
import com.google.zxing.WriterException;
import qrcode.QrCodeEncoder;

@SuppressLint("InflateParams")
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context) {
        super(context);
    }

    public QrCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 显示Dialog
     *
     * @param context
     * @param url:根据传入的数据内容显示二维码
     */
    public void showQrCode(Context context, String url) {
        // The dialog shown is a new one built here, not this instance. This instance is only
        // handed to the two listeners, and they dismiss the dialog passed to them instead.
        QrCodeBuilder builder = new QrCodeBuilder(context);
        builder.setTitle(url);
        builder.setPositiveButton(context.getResources().getString(R.string.order_dialog_btn), new QrConfirmListener(this));
        builder.setNegativeButton(context.getResources().getString(R.string.order_dialog_btn2), new QrCancelListener(this));
        builder.create().show();
    }

    public static class QrCodeBuilder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;

        OnClickListener positiveListener;
        OnClickListener negativeListener;

        public QrCodeBuilder(Context context) {
            this.context = context;
        }

        public QrCodeBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public QrCodeBuilder setPositiveButton(int resPositiveId, OnClickListener listener) {
            this.positiveText = (String) context.getText(resPositiveId);
            this.positiveListener = listener;
            return this;
        }

        public QrCodeBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public QrCodeBuilder setPositiveButton(String resPositiveText, OnClickListener listener) {
            this.positiveText = resPositiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The label strings are not read here. The positive listener is wired to positiveButton,
         * and the negative one to the QR image itself.
         */
        public QrCodeDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QrCodeDialog dialog = new QrCodeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_qr_code_layout, null);

            ImageView qrImage = (ImageView) layout.findViewById(R.id.image);
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            if (this.positiveListener != null) {
                positiveButton.setOnClickListener(new QrPositiveListener(this, dialog));
            }

            if (this.negativeListener != null) {
                qrImage.setOnClickListener(new QrNegativeListener(this, dialog));
            }

            // A null or empty title skips encoding, so the image stays as the layout defines it
            // and nothing is saved.
            if (null != title && !title.equals("")) {
                try {
                    // QrCodeEncoder.encode receives the text and 600. If it throws a
                    // WriterException, display, saving and the dismiss listener are all skipped.
                    Bitmap bitmap = QrCodeEncoder.encode(title, 600);
                    //二维码画面
                    qrImage.setImageBitmap(bitmap);
						/*
						 * 保存二维码图片
						 */
                    String picFileName = "qrcode_" + AppFormats.fileStamp + ".png";
                    // The file name joins "qrcode_", AppFormats.fileStamp and ".png". The bitmap
                    // is saved through ImageSaver with 100 as its last argument.
                    ImageSaver.saveImage(this.context, bitmap, picFileName, 100);
                    dialog.setOnDismissListener(new QrDismissListener(this));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public QrCodeBuilder setNegativeButton(int resNegativeId, OnClickListener listener) {
            this.negativeText = (String) context.getText(resNegativeId);
            this.negativeListener = listener;
            return this;
        }

        public QrCodeBuilder setNegativeButton(String resNegativeText, OnClickListener listener) {
            this.negativeText = resNegativeText;
            this.negativeListener = listener;
            return this;
        }

    }
}
