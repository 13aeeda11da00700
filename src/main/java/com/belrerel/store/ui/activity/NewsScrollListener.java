/*
 * Reacts to scroll events on the picture news screen by asking the activity to schedule expand or
 * collapse messages. The static lastTickTime and lastMessageTime it shares with
 * NewsDetailsPicListActivity throttle those requests.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import com.belrerel.store.ui.view.VScrollView;
import callback.ScrollListener;

class NewsScrollListener implements ScrollListener {
final NewsDetailsPicListActivity activity;
NewsScrollListener(NewsDetailsPicListActivity activity) {
this.activity = activity;
}

@Override
public void onScroll(VScrollView scrollView, int x, int y, int oldx, int oldy) {
    NewsDetailsPicListActivity.lastTickTime = System.currentTimeMillis();
    // An event closer than 10 to lastMessageTime is dropped, unless lastMessageTime is still 0.
    if (NewsDetailsPicListActivity.lastMessageTime == 0 || NewsDetailsPicListActivity.lastTickTime - NewsDetailsPicListActivity.lastMessageTime > 10) {
        if (y > oldy) {
            // Moving down (y rising) schedules an expand only while the text view is not expanded
            // and y is below 300.
            if (!activity.textScrollView.isExpanded() && y < 300) {
                activity.scheduleMessage(true, y);
            }
        } else if (oldy > y) {
            // Moving up collapses when scrollAllowed is false or at least 300 has passed since
            // lastMessageTime.
            if (!activity.scrollAllowed || NewsDetailsPicListActivity.lastTickTime
                    - NewsDetailsPicListActivity.lastMessageTime >= 300) {
                if (activity.textScrollView.canCollapse()) {
                    activity.textScrollView.fullScroll(View.FOCUS_UP);
                    activity.scheduleMessage(false, y);
                }
            }
        }
    }
}
}
