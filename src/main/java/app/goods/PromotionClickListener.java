/*
 * Reacts to a tap on a promotion row according to the marketing type captured when the row was
 * bound. Type "3" scales the view and opens an action sheet at the adapter's anchor view with mode
 * "2" and the promotion id. Type "4" needs a non-empty promotion id: it sends users without a
 * session token to login, or else shows a share popup at the bottom centre of the anchor view. The
 * popup gets the adapter's share title and description and a link built from the promotion id and
 * token. Other types do nothing, not even the scale effect.
 */
package app.goods;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.cart.popup.SharePopup;
import app.shop.misc.ActionSheetHelper;
import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import api.ApiUrls;
import com.belrerel.store.ui.activity.LoginActivity;

/**
 * 优惠点击事件监听器
 */
class PromotionClickListener implements View.OnClickListener {
    
    private final String type;
    
    final PromotionAdapter owner;
    
    PromotionClickListener(PromotionAdapter owner, String type) {
        this.owner = owner;
        this.type = type;
    }
    
    @Override
    public void onClick(View v) {
        if (type.equals("3")) {
            
            float startValue = 0.95f;
            
            ViewAnimUtil.scaleView(v, startValue);
            
            ActionSheetHelper.show(owner.context, owner.anchorView, "2", owner.promotionId, null, null);
            
        } else if (type.equals("4")) {
            if (owner.promotionId != null && !owner.promotionId.equals("")) {
                
                float startValue = 0.95f;
                
                ViewAnimUtil.scaleView(v, startValue);
                
                // 判断是否登录
                if (null == UserSession.userInfo || UserSession.userInfo.equals("") || UserSession.userInfo.get("token") == null
                        || UserSession.userInfo.get("token").equals("")) {
                    Intent intent = new Intent(owner.context, LoginActivity.class);
                    owner.context.startActivity(intent);
                    // Returning here means a logged-out user never reaches the share link, which
                    // needs the token.
                    return;
                }
                
                // 先构造出分享链接
                String _shareLink = ApiUrls.shareBaseUrl + owner.promotionId
                        + "/token/" + UserSession.userInfo.get("token");

                // The link is the share base URL, the promotion id, "/token/" and the token; id
                // "P" with token "T" gives base + "P/token/T".
                SharePopup pop = new SharePopup(owner.context, owner.shareTitle, owner.shareDesc, _shareLink, "2");
                pop.showAtLocation(owner.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                
            }
        }
    }
}
