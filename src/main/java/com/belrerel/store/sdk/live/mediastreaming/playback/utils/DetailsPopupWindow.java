/*
 * A full-width popup of the given height that shows a live topic's title and description. The
 * constructor inflates the layout and then fires an ApiResponse request at once, sending the topic
 * id, the common parameters and ApiUrls.roomInfo as the interface. A reply with code 1000 and data
 * fills the two text views.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.task.ApiResponse;
import callback.ResponseCallback;

/**
 * The live topic's title and description (ApiUrls.roomInfo by tid).
 */
public class DetailsPopupWindow extends PopupWindow {

    final TextView titleText;
    final TextView descText;

    public DetailsPopupWindow(Context context, String topicId, int height) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_details_popup, null);
        titleText = (TextView) view.findViewById(R.id.live_details_title);
        descText = (TextView) view.findViewById(R.id.live_details_desc);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        // Being focusable and having a background drawable lets the standard PopupWindow handling
        // close it on back or on a touch outside.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xeeffffff));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tid", topicId);
        // putAll runs after tid and before interface, so a common parameter with the same key
        // would replace tid, while interface always keeps ApiUrls.roomInfo.
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.roomInfo);
        final ApiResponse task = new ApiResponse("", context, null, JsonUtils.toJson(params));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess() {
                if (task.code == 1000 && task.data != null) {
                    // String.valueOf turns a missing field into the text null instead of throwing.
                    titleText.setText(String.valueOf(task.data.get("title")));
                    descText.setText(String.valueOf(task.data.get("desc")));
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
