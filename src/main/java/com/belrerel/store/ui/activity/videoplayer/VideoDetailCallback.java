/*
 * Fills the video detail screen from a details reply. With code 1000 and a non-empty data map, it
 * sets the title, description, comment count, shared ids and share fields. It also builds the
 * episode grid from the "link" value and the recommendation list from "tuijian". Any other reply,
 * and a failed request, fall back to the title already held in the static playName and hide the
 * episode and recommendation sections. Static fields on VideoDetailActivity (playName, videoId,
 * playUrl, directPlay) carry state between this callback and the listeners that change videos.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.ImageView;

import app.task.ApiResponse;

import image.ImageLoader;

import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;

import java.util.ArrayList;

import callback.ResponseCallback;

import model.DataMap;

/**
 * 官网视频播放页视频详情回调
 */
class VideoDetailCallback implements ResponseCallback {
    private final VideoDetailActivity detailActivity;
    private final ApiResponse response;

    VideoDetailCallback(VideoDetailActivity activity, ApiResponse response) {
        this.detailActivity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.code == 1000 &&
                response.data != null &&
                response.data.size() != 0) {

            detailActivity.videoInfoLayout.setVisibility(View.VISIBLE);

            if (response.data.get("title") != null &&
                    !response.data.get("title").equals("")) {
                // An absent or empty title keeps the previous playName, such as the one set by a
                // recommendation tap.
                VideoDetailActivity.playName = response.data.get("title").toString();
            }
            if (VideoDetailActivity.playName != null) {
                detailActivity.titleText.setText(VideoDetailActivity.playName);
            }
            // The share title follows playName even when it is null.
            detailActivity.shareTitle = VideoDetailActivity.playName;

            if (response.data.get("des") != null &&
                    !response.data.get("des").equals("")) {
                detailActivity.detailText.setVisibility(View.VISIBLE);
                detailActivity.detailText.setText(response.data.get("des").toString());
            } else {
                detailActivity.detailText.setVisibility(View.GONE);
            }

            // "num" is parsed as a float and truncated: "12.0" gives 12 and "3.9" gives 3. An
            // absent, empty or zero value leaves 0, and text that is not a number throws
            // NumberFormatException here.
            int number = 0;
            if (response.data.get("num") != null &&
                    !response.data.get("num").equals("") &&
                    Float.parseFloat(response.data.get("num").toString()) != 0) {
                number = (int) Float.parseFloat(response.data.get("num").toString());
            }
            // The count is formatted into the the_comment string resource.
            detailActivity.commentNumText.setText(
                    String.format(
                            detailActivity.getResources().getString(
                                    R.string.the_comment), number));

            if (response.data.get("vid") != null &&
                    !response.data.get("vid").equals("")) {
                // Replaces the shared videoId with the id from the reply when one is present.
                VideoDetailActivity.videoId = response.data.get("vid").toString();
            }

            String imageUrl = "";
            if (response.data.get("src") != null &&
                    !response.data.get("src").equals("")) {
                imageUrl = response.data.get("src").toString();
            }
            // shareContent receives the cover image URL, or an empty string when "src" is missing.
            detailActivity.shareContent = imageUrl;

            // The cover is drawn only when directPlay is set; a recommendation tap clears it, so
            // the thumbnail is left alone in that case.
            if (VideoDetailActivity.directPlay) {
                ImageLoader.displayImage(imageUrl, detailActivity.player.thumbImage, ImageView.ScaleType.CENTER_CROP);
            }

            if (response.data.get("sharelink") != null &&
                    !response.data.get("sharelink").equals("")) {
                detailActivity.shareUrl = response.data.get("sharelink").toString();
            }

            String playLinks = "";
            if (response.data.get("link") != null &&
                    !response.data.get("link").equals("")) {
                playLinks = response.data.get("link").toString();
            }
            // The episode URLs come from the "link" value split on semicolons. The grid appears
            // only when there is more than one entry.
            detailActivity.episodeUrls = ViewAnimUtil.splitString(playLinks, ";");
            if (detailActivity.episodeUrls != null && detailActivity.episodeUrls.length > 1) {
                detailActivity.selectLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < detailActivity.episodeUrls.length; i++) {
                    // Preselects the episode matching the current playUrl and numbers the title;
                    // for example, a match at index 1 shows "Name（2）". With no match,
                    // selectedIndex keeps its earlier value.
                    if (detailActivity.episodeUrls[i].equals(VideoDetailActivity.playUrl)) {
                        detailActivity.selectedIndex = i;
                        detailActivity.titleText.setText(VideoDetailActivity.playName + "（" +
                                (detailActivity.selectedIndex + 1) + "）");
                        break;
                    }
                }

                // Rebuilt on each reply so it holds the new URL array; EpisodeClickListener reads
                // episodes and the activity through this adapter.
                detailActivity.anthologyAdapter =
                        detailActivity.new AnthologyAdapter(detailActivity, detailActivity.episodeUrls);
                detailActivity.episodeGrid.setAdapter(detailActivity.anthologyAdapter);
                ViewAnimUtil.setGridViewHeight(detailActivity.episodeGrid, 6);
            } else {
                detailActivity.selectLayout.setVisibility(View.GONE);
            }

            // "tuijian" is cast to a list of maps and stored in commentList. It feeds the
            // recommendation adapter, not the comment adapter.
            if (response.data.get("tuijian") != null &&
                    !response.data.get("tuijian").equals("")) {
                detailActivity.commentList =
                        (ArrayList<DataMap<String, Object>>) response.data.get("tuijian");
            }
            if (detailActivity.commentList != null && detailActivity.commentList.size() != 0) {
                detailActivity.recommendLayout.setVisibility(View.VISIBLE);
                detailActivity.recommendAdapter =
                        detailActivity.new RecommendAdapter(detailActivity, detailActivity.commentList);
                detailActivity.recommendListView.setAdapter(detailActivity.recommendAdapter);
                ViewAnimUtil.fixListViewHeight(detailActivity.recommendListView);
            } else {
                detailActivity.recommendLayout.setVisibility(View.GONE);
            }
        } else {
            // Fallback for a non-1000 code or empty data. It shows only the known title and hides
            // the whole info block when there is none.
            detailActivity.shareTitle = VideoDetailActivity.playName;
            if (VideoDetailActivity.playName != null) {
                detailActivity.videoInfoLayout.setVisibility(View.VISIBLE);
                detailActivity.titleText.setText(VideoDetailActivity.playName);
            } else {
                detailActivity.videoInfoLayout.setVisibility(View.GONE);
            }
            detailActivity.selectLayout.setVisibility(View.GONE);
            detailActivity.recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        // Same fallback as a rejected reply.
        detailActivity.shareTitle = VideoDetailActivity.playName;
        if (VideoDetailActivity.playName != null) {
            detailActivity.videoInfoLayout.setVisibility(View.VISIBLE);
            detailActivity.titleText.setText(VideoDetailActivity.playName);
        } else {
            detailActivity.videoInfoLayout.setVisibility(View.GONE);
        }
        detailActivity.selectLayout.setVisibility(View.GONE);
        detailActivity.recommendLayout.setVisibility(View.GONE);
    }
}
