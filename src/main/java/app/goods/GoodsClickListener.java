/*
 * Opens the goods detail screen for the item at a fixed adapter position after a small press-scale
 * effect, passing the item's "gid" as text and empty strings for the other two arguments; an item
 * with a null or empty gid only animates.
 */
package app.goods;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/**
 * 商品点击事件监听器
 */
class GoodsClickListener implements View.OnClickListener {
    
    private final int position;
    
    final GoodsAdapter owner;
    
    GoodsClickListener(GoodsAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        
        float startValue = 0.98f;
        
        ViewAnimUtil.scaleView(v, startValue);
        
        if (owner.goodsList.get(position).get("gid") != null
                && !owner.goodsList.get(position).get("gid").equals("")) {
            JumpDispatcher.openGoodsDetail(owner.context, owner.goodsList.get(position).get("gid").toString(), "", "");
        }
        
    }
}
