/*
 * Checks the QR code dialog end to end. Built with a link as its title, it must show that link as
 * a readable QR code, write the same code to a PNG in the app's pictures folder, and close when
 * its positive button is clicked. Both images are read back with zxing's decoder rather than
 * compared pixel by pixel.
 */
package app.cart.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import com.belrerel.store253.R;
import config.AppFormats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeDialogTest {

    /**
     * Copies the bitmap's ARGB pixels into a luminance source, binarizes it and decodes; zxing
     * throws if no QR code is found, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theDialogShowsTheLinkAsAQrCodeSavesItAndClosesOnItsButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeDialog.QrCodeBuilder builder = new QrCodeDialog.QrCodeBuilder(activity);
        builder.setTitle("http://127.0.0.1/invite/42");
        builder.setPositiveButton("OK", new QrConfirmListener(null));
        QrCodeDialog dialog = builder.create();
        dialog.show();

        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals("http://127.0.0.1/invite/42", decode(shown));
        // The file name joins "qrcode_" and AppFormats.fileStamp, so the test finds the file only
        // if the dialog named it the same way.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "qrcode_" + AppFormats.fileStamp + ".png");
        byte[] png = java.nio.file.Files.readAllBytes(saved.toPath());
        assertEquals("http://127.0.0.1/invite/42", decode(BitmapFactory.decodeByteArray(png, 0, png.length)));

        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
