/*
 * Handles a tap on a goods item's add-to-cart control. It scales the tapped view and ignores items
 * whose "gid" is null or empty. It then branches on the stock value captured when the row was
 * bound. With stock above zero, users without a session token go to the login screen; everyone
 * else has GoodsCartHelper fetch the goods promotion with quantity 1 and mode "1". Otherwise a
 * long "cannot add to cart" toast is shown.
 */
package app.goods;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store253.R;

/**
 * 添加到购物车点击事件监听器
 */
class AddToCartClickListener implements View.OnClickListener {
    
    private final int position;
    /**
     * Stock captured at bind time; a value of exactly 0 or any negative value counts as
     * unavailable.
     */
    private final float stock;
    
    final GoodsAdapter holder;
    
    AddToCartClickListener(GoodsAdapter holder, int position, float stock) {
        this.holder = holder;
        this.position = position;
        this.stock = stock;
    }
    
    @Override
    public void onClick(View v) {
        
        float startValue = 0.75f;
        
        ViewAnimUtil.scaleView(v, startValue);
        
        if (holder.goodsList.get(position).get("gid") == null
                || holder.goodsList.get(position).get("gid").equals("")) {
            return;
        }
        
        if (stock > 0) {
            // 判断是否登录
            if (null == UserSession.userInfo || UserSession.userInfo.equals("")
                    || UserSession.userInfo.get("token") == null
                    || UserSession.userInfo.get("token").equals("")) {
                Intent intent = new Intent(holder.context, LoginActivity.class);
                holder.context.startActivity(intent);
            } else {
                // 添加到购物车
                GoodsCartHelper.fetchGoodsPromotion(holder.context, holder.parentView, holder.goodsList.get(position).get("gid").toString(),
                        1, "", null, "1");
            }
            
        } else {
            Toast.makeText(holder.context, holder.context.getResources().getString(R.string.canot_add_to_cart),
                    Toast.LENGTH_LONG).show();
        }
    }
    
}
