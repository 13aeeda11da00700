package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import app.cart.popup.AdvertDialog;
import app.shop.misc.JumpDispatcher;
import app.task.AddressResponse;
import app.task.ApiResponse;
import app.task.HomeResponse;
import cn.jpush.android.api.TagAliasCallback;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.NetworkUnworkView;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.ui.view.ColumnViewOrderRelated;
import com.belrerel.store.ui.view.ColumnViewPersonalCenter;
import com.belrerel.store.ui.view.ColumnViewPersonalCenterList;
import com.belrerel.store.ui.view.ColumnViewWallet;
import com.belrerel.store.ui.view.HomeLayoutManager;
import com.belrerel.store253.R;
import image.ImageLoader;
import model.DataMap;
import session.UserSession;

/**
 * The main screen: a tab bar over pages built from the server's modules, the splash ad that
 * counts down over them, the popup ad, and the settings the app keeps (WeChat keys, SMS flag,
 * push alias and tags). The pref enter_home_page_mid names the page to show.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** The tabs: the mid of the page each opens, the interface of its modules, its view, and its icon off and on. */
    private static final String[] TAB_MIDS = {"1", "2", "3", "4"};
    private static final String[] TAB_MODULES = {ApiUrls.HOME_MODULES, ApiUrls.HOME_MODULES, ApiUrls.HOME_MODULES,
            ApiUrls.CENTER_MODULES};
    private static final int[] TAB_VIEWS = {R.id.tab_home, R.id.tab_category, R.id.tab_cart, R.id.tab_me};
    private static final int[] TAB_ICONS = {R.drawable.gg_sy_12x, R.drawable.gg_fl_12x, R.drawable.gg_gwc_12x,
            R.drawable.gg_wd_12x};
    private static final int[] TAB_ICONS_ON = {R.drawable.gg_sy_22x, R.drawable.gg_fl_22x, R.drawable.gg_gwc_22x,
            R.drawable.gg_wd_22x};

    Handler splashHandler = new HomeSplashHandler(this);
    int skipCountdown = 3;
    boolean isAdPaused;
    boolean isActivityPaused;
    /** The popup ad is shown once, when the page first comes into view. */
    boolean isAdDisplayed;
    TextView skipText;
    View adLayout;
    View anchorView;

    ArrayList<DataMap<String, Object>> homeItems;
    HomeLayoutManager homeLayoutManager;
    int containerId = R.id.home_container;
    int homeListType;
    NetworkUnworkView networkView;

    Handler jpushHandler = new HomeJPushHandler(this);
    TagAliasCallback aliasCallback = new HomeAliasCallback(this);
    TagAliasCallback tagCallback = new HomeTagCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        anchorView = findViewById(R.id.home_layout);
        adLayout = findViewById(R.id.ad_layout);
        skipText = (TextView) findViewById(R.id.skip_text);
        skipText.setText(String.format(getString(R.string.the_skip_ad), skipCountdown));
        skipText.setOnClickListener(new HomeRefreshClickListener(this));
        ImageLoader.displayImage(PreferenceHelper.getInstance().getPreferences().getString("guang_gao", ""),
                (ImageView) findViewById(R.id.ad_image), ImageView.ScaleType.CENTER_CROP);
        for (int id : TAB_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        homeLayoutManager = new HomeLayoutManager(this);

        ApiResponse wechat = new ApiResponse("", this, null, body(ApiUrls.WECHAT_CONFIG));
        wechat.execute(new HomeWechatConfigCallback(this, wechat));
        AddressResponse sms = new AddressResponse("", this, null, body(ApiUrls.SHORT_MESSAGE));
        sms.execute(new HomeShortMessageCallback(this, sms));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
        if (isAdPaused) {
            isAdPaused = false;
            splashHandler.sendEmptyMessage(1);
        }
        // Other screens name the page to open (cart, news); a page that failed to load loads again.
        SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        String mid = prefs.getString("enter_home_page_mid", "1");
        if (homeItems == null || !mid.equals(String.valueOf(homeListType))) {
            selectTab(mid);
        } else {
            refreshUserColumns();
        }
        setPushAliasAndTags();
        // A deep link that the splash passed on (pref urltoapp): its jump opens over this screen.
        if (prefs.getBoolean("urltoapp", false)) {
            prefs.edit().putBoolean("urltoapp", false).commit();
            String type = getIntent().getStringExtra("type");
            JumpDispatcher.dispatchJump(this, type == null || type.equals("") ? 0 : (int) Float.parseFloat(type),
                    getIntent().getStringExtra("link"), anchorView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        isAdPaused = skipCountdown > 0;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            if (v.getId() == TAB_VIEWS[i]) {
                selectTab(TAB_MIDS[i]);
            }
        }
    }

    /** Marks the tab of the page and loads the page's modules. */
    void selectTab(String mid) {
        homeListType = Integer.parseInt(mid);
        PreferenceHelper.getInstance().getEditor().putString("enter_home_page_mid", mid).commit();
        String modules = ApiUrls.HOME_MODULES;
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            TextView tab = (TextView) findViewById(TAB_VIEWS[i]);
            boolean on = TAB_MIDS[i].equals(mid);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, on ? TAB_ICONS_ON[i] : TAB_ICONS[i], 0, 0);
            tab.setTextColor(on ? UserSession.themeColor : UserSession.normalTextColor);
            if (on) {
                modules = TAB_MODULES[i];
            }
        }
        if (networkView != null) {
            ((ViewGroup) anchorView).removeView(networkView.networkView);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", mid);
        params.put("ncid", PreferenceHelper.getInstance().getPreferences().getString("Jump_News_Ncid", ""));
        params.putAll(CommonParams.getParams());
        params.put("interface", modules);
        HomeResponse task = new HomeResponse("", this, (ViewGroup) anchorView, JsonUtils.toJson(params));
        task.execute(new HomeDataCallback(this, task));
    }

    /** The page is in view (the splash ad is over): its popup ad shows, once. */
    void showHomeContent() {
        if (skipCountdown > 0) {
            return;
        }
        isAdDisplayed = true;
        ApiResponse ad = new ApiResponse("", this, null, body(ApiUrls.HOME_AD));
        ad.execute(new HomeAdCallback(this, ad));
    }

    /** Shows the popup ad's image, which opens the ad's jump; its button closes it. */
    void dispatchAdJump(Context context, String src, int adJump, String link) {
        new AdvertDialog.Builder(context)
                .setMessage(src)
                .setNegativeButton("", new HomeDialogConfirmListener(this, context, adJump, link))
                .setPositiveButton(R.string.close, new HomeDialogDismissListener(this))
                .create().show();
    }

    /** Back on a page: its columns of the user show who is logged in now. */
    private void refreshUserColumns() {
        ViewGroup columns = (ViewGroup) findViewById(containerId);
        for (int i = 0; i < columns.getChildCount(); i++) {
            View column = columns.getChildAt(i);
            if (column instanceof ColumnViewPersonalCenter) {
                ((ColumnViewPersonalCenter) column).refreshView();
            } else if (column instanceof ColumnViewOrderRelated) {
                ((ColumnViewOrderRelated) column).refreshOrderNums();
            } else if (column instanceof ColumnViewWallet) {
                ((ColumnViewWallet) column).refreshBalance();
            } else if (column instanceof ColumnViewPersonalCenterList) {
                ((ColumnViewPersonalCenterList) column).refreshVisibility();
            }
        }
    }

    /** Gives the push service the logged-in user's token as alias and tag as tags, when they changed. */
    private void setPushAliasAndTags() {
        if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null
                || UserSession.userInfo.get("token").equals("")) {
            return;
        }
        SharedPreferences prefs = PreferenceHelper.getInstance().getPreferences();
        String token = UserSession.userInfo.get("token");
        if (!token.equals(prefs.getString("JPush_token", ""))) {
            jpushHandler.obtainMessage(1001, token).sendToTarget();
        }
        String tag = UserSession.userInfo.get("tag");
        if (tag != null && !tag.equals("") && !tag.equals(prefs.getString("JPush_tag", ""))) {
            jpushHandler.obtainMessage(1002, Collections.singleton(tag)).sendToTarget();
        }
    }

    private static String body(String interfaceName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(CommonParams.getParams());
        params.put("interface", interfaceName);
        return JsonUtils.toJson(params);
    }
}
