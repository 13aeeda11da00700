/*
 * Starts direct playback of a tapped video, passing only the first of the link URLs with the title
 * and video id to VideoDetailActivity. With a null or empty URL array the tap returns before the
 * press-scale effect, so nothing visibly happens.
 */
package app.goods;

import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;

/**
 * 视频点击事件监听器
 */
class VideoClickListener implements View.OnClickListener {
    
    private final String[] urls;
    private final String title;
    private final String videoId;
    
    final VideoListAdapter owner;
    
    VideoClickListener(VideoListAdapter owner, String[] urls, String title, String videoId) {
        this.owner = owner;
        this.urls = urls;
        this.title = title;
        this.videoId = videoId;
    }
    
    @Override
    public void onClick(View v) {
        
        if (null == urls || urls.length == 0) {
            return;
        }
        
        float startValue = 0.95f;
        
        ViewAnimUtil.scaleView(v, startValue);
        
        VideoDetailActivity.launchPlayerDirect(owner.context, urls[0], title, videoId);
        
    }
}
