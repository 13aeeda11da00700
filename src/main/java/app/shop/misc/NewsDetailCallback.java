/*
 * Opens a news item once the news-detail request from JumpDispatcher returns. A video item, ntype
 * 6, plays its "content" URL in the full-screen player with its title. Any other or missing ntype
 * opens NewsDetailsActivity for the nid. A response without code 1000 and data, or a failed
 * request, opens nothing.
 */
package app.shop.misc;

import android.content.Context;
import android.content.Intent;

import app.task.ApiResponse;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

import callback.ResponseCallback;

class NewsDetailCallback implements ResponseCallback {

    private final ApiResponse request;
    private final Context context;
    private final String nid;

    NewsDetailCallback(ApiResponse request, Context context, String nid) {
        this.request = request;
        this.context = context;
        this.nid = nid;
    }

    @Override
    public void onSuccess() {
        if (request.code == 1000 && request.data != null && request.data.size() != 0) {
            if (request.data.get("ntype") != null && !request.data.get("ntype").equals("")) {
                // Parsing through float also accepts numbers sent with a decimal part, so "6.0"
                // becomes 6. Text that is not a number throws NumberFormatException.
                int ntype = (int) Float.parseFloat(request.data.get("ntype").toString());
                if (ntype == 6) {
                    // A video item without content opens nothing; it does not fall back to the
                    // news screen.
                    if (request.data.get("content") != null && !request.data.get("content").equals("")) {
                        String videoUrl = request.data.get("content").toString();
                        String title = "";
                        if (request.data.get("title") != null && !request.data.get("title").equals("")) {
                            title = request.data.get("title").toString();
                        }
                        KSYunMediaPlayer.isFullScreen = true;
                        KSYVideoPlayerFullScreenActivity.start(context, videoUrl, title);
                    }
                } else {
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("nid", nid);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("nid", nid);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
