/*
 * Tests the distributor join flow: agreeing to the terms opens ApplyJoinActivity, where submitting
 * checks the fields in order and shows one toast for the first missing item. Once everything is
 * filled, the photos are uploaded and the application is sent to the server. takePhoto fakes the
 * camera: it registers a generated PNG at the intent's EXTRA_OUTPUT URI before delivering
 * RESULT_OK, so the screen reads the image the way it would after a real capture.
 */
package com.belrerel.store.ui.activity.distribution;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.belrerel.store253.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import testutil.Account;
import testutil.Distribution;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /** Taps a grid's add cell, chooses the camera and hands back a photo as the camera would. */
    private static void takePhoto(ApplyJoinActivity apply, int grid) throws Exception {
        GridView view = (GridView) apply.findViewById(grid);
        // The add cell is the grid's last position, so clicking position count - 1 opens the photo
        // source popup.
        view.performItemClick(null, view.getAdapter().getCount() - 1, 0);
        apply.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera choice starts its activity straight away, so the intent can be read without
        // waiting.
        ShadowActivity.IntentForResult shoot = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 120×90 RGB image is encoded as PNG with the JVM's ImageIO.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The stream must be registered before the result is delivered, because the screen opens
        // the output URI when it handles the result.
        shadowOf(apply.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(apply).receiveResult(shoot.intent, Activity.RESULT_OK, null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void agreesToTheTermsAndSendsAnApplicationWithPhotos() throws Exception {
        Account.login();
        testutil.Orders.forgetFileProviderRoots();
        // Granting camera and storage permissions up front stops the screen from asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        terms.findViewById(R.id.the_agree).performClick();
        ApplyJoinActivity apply = Robolectric.buildActivity(ApplyJoinActivity.class,
                shadowOf(terms).getNextStartedActivity()).setup().get();
        // ossClient is set up asynchronously, and the photo upload on submit uses it.
        Server.await(() -> apply.ossClient != null);

        type(apply, R.id.the_contacts, "Tester");
        apply.findViewById(R.id.the_submit).performClick();
        // With only the contact filled, the first check to fail is the company name.
        assertEquals("Please enter the company name", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.enterprise_name, "Riverside Fresh Ltd");
        type(apply, R.id.telephone, Account.PHONE);
        type(apply, R.id.address, "18 Riverside Road");
        type(apply, R.id.legal_person, "Lin Tester");
        apply.findViewById(R.id.the_submit).performClick();
        // With all text fields filled, the next check asks for the ID card photo.
        assertEquals("Please add the legal representative's ID card", ShadowToast.getTextOfLatestToast());

        takePhoto(apply, R.id.photo_gridview);
        takePhoto(apply, R.id.business_gridview);
        takePhoto(apply, R.id.door_gridview);
        // Two photos taken into the door grid give doorList two entries, while the ID card grid
        // keeps one.
        takePhoto(apply, R.id.door_gridview);
        assertEquals(2, apply.doorList.size());
        assertEquals(1, apply.photoList.size());

        apply.findViewById(R.id.the_submit).performClick();
        // The screen finishes once the application has been sent.
        Server.await(apply::isFinishing);
        assertEquals("Your application has been sent for review", ShadowToast.getTextOfLatestToast());
        List<Object> applications = Distribution.list(Server.SERVER.store(), "joinApplications");
        // The newest application is the last entry in the server's "joinApplications" list.
        Map<?, ?> sent = (Map<?, ?>) applications.get(applications.size() - 1);
        assertEquals("Riverside Fresh Ltd", sent.get("company"));
        assertEquals("Tester", sent.get("linkman"));
        assertEquals(Account.PHONE, sent.get("contact"));
        assertEquals("Lin Tester", sent.get("legalperson"));
        // Each photo URL names an object the upload put in the server's store.
        Map<?, ?> objects = (Map<?, ?>) Server.SERVER.store().get("ossObjects");
        // The "shoppic" value holds the URL inside double quotes; splitting on the quote character
        // and taking index 1 gives the first quoted value.
        String shopPic = ((String) sent.get("shoppic")).split("\"")[1];
        // Removing the server base plus "oss/" from the URL leaves the object key, which must
        // exist in "ossObjects".
        assertTrue(shopPic, objects.containsKey(shopPic.substring((Server.SERVER.base() + "oss/").length())));
    }
}
