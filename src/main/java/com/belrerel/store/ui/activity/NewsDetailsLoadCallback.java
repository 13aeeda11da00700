/*
 * Fills the picture news detail screen from a loaded news record. It stores the record on the
 * activity, parses its content JSON into items, builds the photo pager from their pictures, and
 * sets the title, share fields and like icon. All results go into fields of the activity, so later
 * code there reads newsData, newsList, picUrls, picDescs and the share fields set here. Nothing
 * changes when the code is not 1000, the data is empty, or the record has no content.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store253.R;
import com.belrerel.store.common.util.JsonUtils;
import session.UserSession;
import app.task.ApiResponse;
import callback.ResponseCallback;
import model.DataMap;

import java.util.ArrayList;

class NewsDetailsLoadCallback implements ResponseCallback {

    private final ApiResponse response;
    final NewsDetailsPicListActivity activity;

    NewsDetailsLoadCallback(NewsDetailsPicListActivity activity, ApiResponse data) {
        this.activity = activity;
        this.response = data;
    }

    @Override
    public void onSuccess() {
        if (response.code != 1000 || response.data == null || response.data.size() == 0) {
            return;
        }
        activity.newsData = response.data;
        if (activity.newsData == null || activity.newsData.get("content") == null) {
            return;
        }
        // ntype is parsed through Double, so "10" and "10.0" both give 10. Only then does tuijian
        // replace recommendList; otherwise recommendList keeps its earlier value.
        if (activity.newsData.get("ntype") != null
                && Double.valueOf(activity.newsData.get("ntype").toString()).intValue() == 10
                && activity.newsData.get("tuijian") != null) {
            activity.recommendList = (ArrayList<DataMap<String, Object>>) activity.newsData.get("tuijian");
        }
        String contentItems = activity.newsData.get("content").toString();
        activity.newsList = JsonUtils.fromJsonType(contentItems, new ContentItemsTypeToken(this));

        // 设置图片和描述
        activity.picUrls = new ArrayList<String>();
        activity.picDescs = new ArrayList<String>();

        // Items that are null or lack pic or word are skipped for that list only, so picUrls and
        // picDescs can differ in length.
        for (int i = 0; i < activity.newsList.size(); i++) {
            if (activity.newsList.get(i) != null && activity.newsList.get(i).get("pic") != null) {
                activity.picUrls.add(activity.newsList.get(i).get("pic").toString());
            }
            if (activity.newsList.get(i) != null && activity.newsList.get(i).get("word") != null) {
                activity.picDescs.add(activity.newsList.get(i).get("word").toString());
            }
        }

        NewsDetailsPicListActivity.PhotoPagerAdapter adapter =
                activity.new PhotoPagerAdapter(activity.picUrls, activity);
        activity.picViewPager.setAdapter(adapter);
        // The indicator is set to page 0 only when there is at least one picture or description.
        if (activity.picUrls.size() > 0 || activity.picDescs.size() > 0) {
            activity.updatePageIndicator(0);
        }

        // 获取新闻标题、分享链接、分享图片
        if (activity.newsData.get("title") != null && !activity.newsData.get("title").equals("")) {
            activity.shareUrl = activity.newsData.get("title").toString();
            activity.titleText.setText(activity.shareUrl);
        }
        if (activity.newsData.get("sharelink") != null && !activity.newsData.get("sharelink").equals("")) {
            activity.shareTitle = activity.newsData.get("sharelink").toString();
        }
        if (activity.newsData.get("sharepicture") != null && !activity.newsData.get("sharepicture").equals("")) {
            activity.shareContent = activity.newsData.get("sharepicture").toString();
        }
        if (activity.newsData.get("zan") != null && !activity.newsData.get("zan").equals("")) {
            // zan is parsed as a float and truncated, so "1.0" gives 1 and "0" gives 0.
            activity.likeState = (int) Float.parseFloat(activity.newsData.get("zan").toString());

            // updateLikeIcon(true) is called only when zan is 0 and the session holds a non-empty
            // token. A missing session, an empty token, a nonzero zan or no zan all pass false.
            if (activity.likeState == 0) {
                if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
                    activity.updateLikeIcon(false);
                } else {
                    activity.updateLikeIcon(true);
                }
            } else {
                activity.updateLikeIcon(false);
            }
        } else {
            activity.updateLikeIcon(false);
        }
    }

    @Override
    public void onFailure() {
        // Only a toast; the activity fields and pager stay as they were.
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
    }
}
