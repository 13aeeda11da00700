package com.belrerel.store.sdk.photoselector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A chosen picture: its file, a bitmap to show, and a smaller JPEG copy for uploading.
 */
public class PhotoItem {

    private String path;
    private Bitmap bitmap;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The path of a JPEG copy (quality 80) beside the picture, made on first call; null if none can be made. */
    public String getCompressPath() {
        if (compressPath == null && path != null) {
            Bitmap source = bitmap != null ? bitmap : BitmapFactory.decodeFile(path);
            if (source == null) {
                return null;
            }
            File copy = new File(path + ".small.jpg");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                source.compress(Bitmap.CompressFormat.JPEG, 80, out);
                compressPath = copy.getPath();
            } catch (Exception e) {
                return null;
            }
        }
        return compressPath;
    }
}
