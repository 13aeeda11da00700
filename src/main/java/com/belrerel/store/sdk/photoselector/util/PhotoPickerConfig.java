package com.belrerel.store.sdk.photoselector.util;

/**
 * How many pictures the album lets the user choose in all.
 */
public class PhotoPickerConfig {

    public static int maxSelect = 9;
}
