package callback;

import com.belrerel.store.ui.view.VScrollView;

/**
 * Told each time a VScrollView scrolls.
 */
public interface ScrollListener {
    void onScroll(VScrollView scrollView, int x, int y, int oldx, int oldy);
}
