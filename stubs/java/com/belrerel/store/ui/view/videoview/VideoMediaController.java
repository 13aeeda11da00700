// Stand-in of the video player's controller bar (part of the unserved player library): only its page types are used.
package com.belrerel.store.ui.view.videoview;

public class VideoMediaController {

    public enum PageType {
        EXPAND, SHRINK
    }
}
