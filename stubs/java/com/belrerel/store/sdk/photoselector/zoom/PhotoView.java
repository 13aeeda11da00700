// Stand-in of the photo zoom library's PhotoView (not served by any registry): an ImageView with double-tap zoom and tap reports.
package com.belrerel.store.sdk.photoselector.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final ZoomAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ZoomAttacher(this);
    }

    public void setOnPhotoTapListener(ZoomAttacher.OnTapListener listener) {
        attacher.tapListener = listener;
    }
}
