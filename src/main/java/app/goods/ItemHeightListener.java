/*
 * Sizes the two image areas of a two-column goods row once layout has measured them. Each becomes
 * as tall as the left area is wide, but never less than 150dp. The listener unregisters itself on
 * its first pre-draw, so it runs once per row, and it stores the width and height in the adapter's
 * shared itemWidth and itemHeight fields.
 */
package app.goods;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ItemHeightListener implements ViewTreeObserver.OnPreDrawListener {
    private final RelativeLayout imageLayout;
    private final RelativeLayout secondImageLayout;
    final GoodsRowAdapter adapter;

    ItemHeightListener(GoodsRowAdapter adapter, RelativeLayout imageLayout, RelativeLayout secondImageLayout) {
        this.adapter = adapter;
        this.imageLayout = imageLayout;
        this.secondImageLayout = secondImageLayout;
    }

    @Override
    public boolean onPreDraw() {

        imageLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = imageLayout.getMeasuredWidth();
        adapter.itemWidth = width;
        // Adding 0.5 to an int width and truncating gives back the width itself, so 360 stays 360.
        adapter.itemHeight = (int) (width + 0.5F);
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,150, adapter.context.getResources().getDisplayMetrics()));
        LinearLayout.LayoutParams lps1 = (LinearLayout.LayoutParams)this.imageLayout.getLayoutParams();
        if(adapter.itemHeight < px){
            lps1.height = px;
        }else {
            lps1.height = adapter.itemHeight;
        }
        this.imageLayout.setLayoutParams(lps1);
        LinearLayout.LayoutParams lps2 = (LinearLayout.LayoutParams)this.secondImageLayout.getLayoutParams();
        if(adapter.itemHeight < px){
            lps2.height = px;
        }else {
            lps2.height = adapter.itemHeight;
        }
        this.secondImageLayout.setLayoutParams(lps2);
        // Returning true lets this frame draw; the new layout params cause another layout pass.
        return true;
    }
}
