package com.belrerel.store.sdk.photoselector.util;

import java.util.ArrayList;

/**
 * The pictures chosen so far, shared by the album and the screen that opened it.
 */
public class SelectedPhotos {

    public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
}
