// Stand-in of the tag flow library's FlowLayout (not served by any registry): the app's own wrapping layout.
package com.belrerel.store.ui.view.flowlayout.lib;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.belrerel.store.ui.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
