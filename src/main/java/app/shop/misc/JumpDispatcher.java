/*
 * Maps a numeric jump type and a target id to a screen or action: links, categories, goods,
 * videos, recharges, live streaming, news, home pages and shops. Most types start an activity
 * directly. Goods (3) and news (9) first query the server and let GoodsDetailCallback or
 * NewsDetailCallback pick the screen. Live streaming (7) goes through the login check in
 * startActivityIfLoggedIn. Types outside 1 to 14 do nothing.
 */
package app.shop.misc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.task.ApiResponse;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.common.util.PreferenceHelper;
import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.live.mediastreaming.LiveStreamingActivity;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;
import com.belrerel.store.ui.activity.GoodsSupplierListActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.HomeShopActivity;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.activity.HtmlGraphicDetailsActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.recharge.RechargeFlowActivity;
import com.belrerel.store.ui.activity.recharge.RechargeQQCurrencyActivity;
import com.belrerel.store.ui.activity.recharge.RechargeWaterCostActivity;
import com.belrerel.store.ui.activity.sugoo.SugooHomeActivity;

import session.UserSession;
import api.ApiUrls;
import api.CommonParams;

import java.util.HashMap;
import java.util.Map;

public class JumpDispatcher {

    /**
     * targetId means something different for each type: a URL for 1, a category id for 2, a goods
     * id for 3, a video URL for 4, a news id for 9 and a shop suid for 14. anchorView is used only
     * by type 12.
     */
    public static void dispatchJump(Context context, int jumpType, String targetId, View anchorView) {
        switch (jumpType) {
            case 1: {
                // 链接
                Intent intent = new Intent(context, HtmlGraphicDetailsActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("strUrl", targetId);
                context.startActivity(intent);
                break;
            }
            case 2: {
                // 分类
                Intent intent = new Intent(context, ClassifyGoodsListActivity.class);
                intent.putExtra("cid", targetId);
                intent.putExtra("from", "1");
                context.startActivity(intent);
                break;
            }
            case 3: {
                // 单个商品
                openGoodsDetail(context, targetId, "", "");
                break;
            }
            case 4: {
                // 视频
                if (targetId != null && !targetId.equals("")) {
                    // The full-screen flag is set before the player activity starts, the same
                    // order NewsDetailCallback uses.
                    KSYunMediaPlayer.isFullScreen = true;
                    KSYVideoPlayerFullScreenActivity.start(context, targetId, "");
                }
                break;
            }
            case 5: {
                // 流量充值
                context.startActivity(new Intent(context, RechargeFlowActivity.class));
                break;
            }
            case 6: {
                // Q币充值
                context.startActivity(new Intent(context, RechargeQQCurrencyActivity.class));
                break;
            }
            case 7: {
                // 直播
                startActivityIfLoggedIn(context, LiveStreamingActivity.class);
                break;
            }
            case 8: {
                // 生活缴费: targetId is the bill type (2 electricity, 3 gas, any other water)
                context.startActivity(new Intent(context, RechargeWaterCostActivity.class).putExtra("type", targetId));
                break;
            }
            case 9: {
                // 单个新闻
                openNewsDetail(context, targetId);
                break;
            }
            case 10: {
                // Each commit writes synchronously, so both values are stored before the home
                // screen that follows is started.
                PreferenceHelper.getInstance().getEditor().putString("Jump_News_Ncid", targetId).commit();
                PreferenceHelper.getInstance().getEditor().putString("enter_home_page_mid", "55").commit();
                // If the "HomeShopActivity" flag is set, the stored "HomeShop_suid" (empty when
                // absent) opens that shop home. Otherwise the main HomeActivity opens.
                boolean isOpen = PreferenceHelper.getInstance().getPreferences().getBoolean("HomeShopActivity", false);
                if (isOpen) {
                    HomeShopActivity.start(context, PreferenceHelper.getInstance().getPreferences().getString(
                            "HomeShop_suid", ""));
                } else {
                    Intent intent = new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                }
                break;
            }
            case 11: {
                // Types 11 and 14 ignore an empty id instead of opening a screen without one.
                if (targetId != null && !targetId.equals("")) {
                    HomeToHomeActivity.start(context, targetId);
                }
                break;
            }
            case 12: {
            	ActionSheetHelper.show(context, anchorView, "3", "",
                        null, null);
                break;
            }
            case 13: {
                Intent intent = new Intent(context, GoodsSupplierListActivity.class);
                context.startActivity(intent);
                break;
            }
            case 14: {
                if (targetId != null && !targetId.equals("")) {
                    Intent intent = new Intent(context, SugooHomeActivity.class);
                    intent.putExtra("suid", targetId);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Treats the user as logged in only when userInfo is non-null, non-empty and has a non-empty
     * token. Otherwise LoginActivity opens instead of cls.
     */
    public static void startActivityIfLoggedIn(Context context, Class<?> cls) {
        if (UserSession.userInfo != null && UserSession.userInfo.size() != 0
                && !UserSession.userInfo.equals("") && UserSession.userInfo.get("token") != null
                && !UserSession.userInfo.get("token").equals("")) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The news-detail request is sent with an empty token whatever the login state.
     * NewsDetailCallback then opens either a video player or the news screen.
     */
    private static void openNewsDetail(Context context, String nid) {
        Map<String, Object> params = new HashMap<>();
        params.put("nid", nid);
        params.put("token", "");
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.newsDetail);
        String json = JsonUtils.toJson(params);
        ApiResponse task = new ApiResponse("", context, null, json);
        task.execute(new NewsDetailCallback(task, context, nid));
    }

    /**
     * Only gid goes to the server. isfrom and pid are held in GoodsDetailCallback and passed on as
     * the detail screen's "from" and "pid" extras. Type 3 calls this with both empty.
     */
    public static void openGoodsDetail(Context context, String gid, String isfrom, String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.goodsDetail);
        String json = JsonUtils.toJson(params);
        ApiResponse task = new ApiResponse("", context, null, json);
        task.execute(new GoodsDetailCallback(task, context, gid, isfrom, pid));
    }

}
