/*
 * Applies a news detail response to NewsDetailsActivity. With code 1000 and a non-empty data map,
 * it stores the map in newsInfo. Only if a non-empty content field exists does it load that
 * content into the web view and fill the time, title and share fields. The like button image is
 * chosen from the zan value and from whether UserSession holds a token. A failed request only
 * shows the failure toast and leaves the screen as it was.
 */
package com.belrerel.store.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.task.ApiResponse;
import session.UserSession;
import callback.ResponseCallback;
import com.belrerel.store253.R;

class NewsDetailsCallback implements ResponseCallback {
    final NewsDetailsActivity activity;
private final ApiResponse response;
NewsDetailsCallback(NewsDetailsActivity activity, ApiResponse response) {
this.activity = activity;
this.response = response;
}

@Override
public void onSuccess() {
    // Any other code, null data or an empty map leaves every view unchanged and shows no toast.
    if(response.code==1000){
        if(response.data!=null&&
                response.data.size()!=0){
            // newsInfo is replaced before the content check, so a response without content still
            // overwrites it while nothing else updates.
            activity.newsInfo = response.data;
            if(activity.newsInfo!=null&&
                    activity.newsInfo.get("content")!=null&&
                    !activity.newsInfo.get("content").equals("")){
                activity.loadWebContent(activity.newsInfo.
                        get("content").toString());

                activity.webView.setFocusable(false);
                activity.webView.setClickable(false);

                // The recommend list gets an empty adapter here; NewsWebViewClient.onPageFinished
                // makes it visible later.
                String[] strings = new String[0];
                activity.recommendList.setAdapter(new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1, strings));

                if(activity.newsInfo.get("addtime")!=null&&
                        !activity.newsInfo.get("addtime").equals("")){
                    activity.newsTimeText.setText(activity.newsInfo.get("addtime").
                            toString());
                }

                if(activity.newsInfo.get("title")!=null&&
                        !activity.newsInfo.get("title").equals("")){
                    activity.shareTitle = activity.newsInfo.
                            get("title").toString();
                    activity.newsTitleText.setText(activity.shareTitle);
                }

                // A missing share field leaves the value the activity already held.
                if(activity.newsInfo.get("sharelink")!=null&&
                        !activity.newsInfo.get("sharelink").equals("")){
                    activity.shareDesc = activity.newsInfo.
                            get("sharelink").toString();
                }

                if(activity.newsInfo.get("sharepicture")!=null&&
                        !activity.newsInfo.get("sharepicture").equals("")){
                    activity.shareImageUrl = activity.newsInfo.
                            get("sharepicture").toString();
                }

                if(activity.newsInfo.get("zan")!=null&&
                        !activity.newsInfo.get("zan").equals("")){
                    // zan may arrive as float text, e.g. "1.0" parses to 1.0f and casts to
                    // likeState 1; non-numeric text throws NumberFormatException.
                    activity.likeState = (int)Float.parseFloat(activity.newsInfo
                            .get("zan").toString());
                    // Only likeState 0 with a non-empty token shows give_the_thumbs2; every other
                    // case, including a missing zan, shows give_the_thumbs.
                    if(activity.likeState==0){
                        if(UserSession.userInfo!=null&&
                                UserSession.userInfo.get("token")!=null&&
                                UserSession.userInfo.get("token").length()!=0){
                            activity.likesButton.setImageResource(R.drawable.
                                    give_the_thumbs2);
                        }else {
                            activity.likesButton.setImageResource(R.drawable.
                                    give_the_thumbs);
                        }
                    }else{
                        activity.likesButton.setImageResource(R.drawable.
                                give_the_thumbs);
                    }
                }else{
                    activity.likesButton.setImageResource(R.drawable.
                            give_the_thumbs);
                }
            }
        }
    }
}
@Override
public void onFailure() {
    Toast.makeText(activity, activity.getResources().getString(
            R.string.failure), Toast.LENGTH_SHORT).show();
}
}
