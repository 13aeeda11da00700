/*
 * Requests the logged-in user's share content from the SHARE_EARN interface and lets
 * YKShareLoadCallback fill the fields and views. The share button then opens a SharePopup at the
 * bottom of shareLayout with that content. The share strings start empty, so a tap before the
 * reply arrives passes empty strings rather than null.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.SharePopup;
import app.shop.misc.ViewAnimUtil;
import app.task.ApiResponse;
import model.DataMap;
import session.UserSession;

/**
 * 分享赚钱: the user's share picture, text and link from the server, handed to the share sheet.
 */
public class YKShareActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    View shareToPyBtn;
    View shareLayout;
    TextView noPermissionsText;
    TextView shareTxtView;
    ImageView shareYkPic;
    DataMap<String, Object> shareData;
    /** The share picture's URL (YKShareLoadCallback keeps share_img here). */
    String shareTitle = "";
    String shareDesc = "";
    String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yk_share);
        ActivityUtil.applyTheme(this, UserSession.themeColor);
        context = this;
        shareToPyBtn = findViewById(R.id.share_to_py_btn);
        shareLayout = findViewById(R.id.share_layout);
        noPermissionsText = (TextView) findViewById(R.id.no_permissions_text);
        shareTxtView = (TextView) findViewById(R.id.share_txt);
        shareYkPic = (ImageView) findViewById(R.id.share_yk_pic);
        findViewById(R.id.left_return_btn).setOnClickListener(this);
        shareToPyBtn.setOnClickListener(this);

        HashMap<String, String> params = new HashMap<String, String>();
        // Without a session, an empty token is sent.
        params.put("token", UserSession.userInfo == null ? "" : UserSession.userInfo.get("token"));
        params.putAll(CommonParams.getParams());
        // Put after the common parameters, so this interface name is the one sent.
        params.put("interface", ApiUrls.SHARE_EARN);
        ApiResponse task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.yk_share_layout), JsonUtils.toJson(params));
        // The callback is given the task itself so it can read the reply from it.
        task.execute(new YKShareLoadCallback(this, task));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                finish();
                break;
            case R.id.share_to_py_btn:
                ViewAnimUtil.scaleView(v, 0.95f);
                // The popup gets the description, the text now shown in shareTxtView (not a stored
                // field), the link and "2".
                new SharePopup(this, shareDesc, shareTxtView.getText().toString(), shareUrl, "2")
                        .showAtLocation(shareLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
