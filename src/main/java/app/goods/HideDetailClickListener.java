/*
 * Handles the decrease-quantity button of a bottom product row. After a press-scale effect it
 * hides the remove button and count text when the product's count is below 2. It then reports
 * action 0 with the product's key and value to the adapter's listener and activity, whichever are
 * set, and refreshes the menu and goods adapters.
 */
package app.goods;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * 减少商品数量按钮的点击事件监听器
 */
class HideDetailClickListener implements View.OnClickListener {
    
    private final int position;
    private final BottomProductAdapter.BottomProductViewHolder holder;
    
    final BottomProductAdapter owner;
    
    HideDetailClickListener(BottomProductAdapter owner, int position, BottomProductAdapter.BottomProductViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        
        float startValue = 0.7f;
        
        ViewAnimUtil.scaleView(v, startValue);
        
        // The count is read before the callbacks run, so the controls hide on the press that
        // starts from a count of 1 (or 0).
        if (owner.products.valueAt(position).getCount() < 2) {
            holder.removeButton.setVisibility(View.GONE);// 隐藏“删除”按钮
            holder.countText.setVisibility(View.GONE);// 隐藏“数量”文本框
        }
        
        // 回调监听器：减少数量（动作 0）
        if (owner.listener != null) {
            owner.listener.onProductCountChanged(0, owner.products.keyAt(position), owner.products.valueAt(position), false);
        }
        // 回调页面：减少数量（动作 0）
        if (owner.activity != null) {
            owner.activity.onProductCountChanged(0, owner.products.keyAt(position), owner.products.valueAt(position), false);
        }
        
        // 适配器notifyDataSetChanged刷新
        owner.menuAdapter.notifyDataSetChanged();
        owner.goodsAdapter.notifyDataSetChanged();
        
    }
}
