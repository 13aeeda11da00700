package com.belrerel.store.sdk.cameratake;

import android.Manifest;
import android.os.Environment;

import java.io.File;

/**
 * What taking a photo needs: the permissions to ask for and a new file for each picture.
 */
public class CameraConstants {

    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A path for a new picture in the phone's camera folder, named by the time. */
    public static String createPhotoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /** The file of the path, with its folder made. */
    public File getPhotoFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file;
    }
}
