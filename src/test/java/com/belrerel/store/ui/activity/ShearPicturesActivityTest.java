/*
 * Robolectric tests of the crop screen opened from the account screen's avatar dialog, covering
 * the album, the camera and the permission request. The album test crops a generated image and
 * saves it as the avatar. It then checks that the stored object, the user record, the session and
 * the served file agree, and restores the default avatar. The camera test checks that the photo
 * goes to a file provider URI and loads into the crop view. The permission test checks that a
 * refusal closes the screen without touching the avatar.
 */
package com.belrerel.store.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store253.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import session.UserSession;
import testutil.Account;
import testutil.Server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShearPicturesActivityTest {

    @Before
    public void start() {
        Server.SERVER.base();
        UserSession.userInfo = null;
        testutil.Orders.forgetFileProviderRoots();
    }

    /**
     * Opens the avatar dialog, taps the given option and returns the intent that the option
     * started.
     */
    private static Intent openCropFromAccount(AccountManagementActivity account, int option) {
        account.findViewById(R.id.account_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(account).getNextStartedActivity();
    }

    @Test
    public void cropsAPictureFromTheAlbumAndMakesItTheAvatar() throws Exception {
        // A new user is made so that changing its avatar leaves the shared account alone.
        Account.newUser("13500000001", "secret1");
        Account.login("13500000001", "secret1");
        // Camera and storage are granted up front, so the crop screen goes straight to its picture
        // request rather than the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        ShearPicturesActivity crop = Robolectric.buildActivity(ShearPicturesActivity.class,
                openCropFromAccount(account, R.id.photo_album)).setup().get();
        // The crop screen starts a pick request at once.
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Waits for the upload client to be set before saving.
        Server.await(() -> crop.ossClient != null);

        crop.findViewById(R.id.save_btn).performClick();
        // Saving before any picture is chosen is refused with a toast.
        assertEquals(crop.getString(R.string.cannot_be_empty2), ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("photo", ".png");
        // A blank 400 by 300 PNG is written to a temp file and returned as the album result.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop.findViewById(R.id.rotating_btn).performClick();
        crop.findViewById(R.id.save_btn).performClick();
        Server.await(crop::isFinishing);

        assertEquals(crop.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        String logo = (String) Account.user("13500000001").get("clogo");
        // The new logo URL must lie under the server's upload path; passing logo as the message
        // shows the URL if it does not.
        assertTrue(logo, logo.startsWith(Server.SERVER.base() + "oss/store-avatars/upload/"));
        assertEquals(logo, UserSession.userInfo.get("clogo"));
        // The object key is the URL without the server's oss prefix, and the bytes stored under it
        // must equal those served from the URL.
        byte[] stored = ((Map<String, byte[]>) Server.SERVER.store().get("ossObjects"))
                .get(logo.substring((Server.SERVER.base() + "oss/").length()));
        try (InputStream served = new URL(logo).openStream()) {
            assertArrayEquals(stored, served.readAllBytes());
        }

        // Choosing the default photo clears the logo on the server and switches the account screen
        // to the default image.
        openCropFromAccount(account, R.id.photo_default);
        Server.await(() -> "".equals(Account.user("13500000001").get("clogo")));
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_avatar_default).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.account_avatar).getVisibility());
        Server.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takesAPhotoWithTheCameraIntoAFileOfTheApp() throws Exception {
        Account.login(Account.PHONE, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        ShearPicturesActivity crop = Robolectric.buildActivity(ShearPicturesActivity.class,
                openCropFromAccount(account, R.id.photo_camera)).setup().get();
        ShadowActivity.IntentForResult shoot = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        // The camera is told to write into a content URI from the app's file provider.
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belrerel.store253.fileprovider", output.getAuthority());

        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        // Registering PNG bytes for that URI makes the content resolver return them as the photo
        // the camera wrote.
        shadowOf(crop.getContentResolver()).registerInputStream(output, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The result carries no data intent, so the photo must be read from the output URI.
        shadowOf(crop).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        assertTrue(((android.widget.ImageView) crop.findViewById(R.id.id_clipImageLayout)).getDrawable() != null);
        assertFalse(crop.isFinishing());
    }

    @Test
    public void asksForThePermissionAndClosesWhenRefused() {
        Account.login(Account.PHONE, "123456");
        ShearPicturesActivity crop = Robolectric.buildActivity(ShearPicturesActivity.class,
                new Intent().putExtra("type", "Photo")).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(4, ask.requestCode);

        // Once granted, the album pick is started with the external images URI.
        shadowOf(crop).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_GRANTED, null);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(crop).getNextStartedActivityForResult().intent.getData());
        // A denied result closes the crop screen, and the account's logo must stay non-empty.
        shadowOf(crop).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(crop.isFinishing());
        assertFalse(Account.user(Account.PHONE).get("clogo").toString().isEmpty());
    }
}
