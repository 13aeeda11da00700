/*
 * Handles the increase-quantity button of a bottom product row, mirroring HideDetailClickListener
 * with action 1. After a press-scale effect it shows the remove button and count text when the
 * product's count is below 1. It then reports the product's key and value to the adapter's
 * listener and activity, whichever are set, and refreshes the menu and goods adapters.
 */
package app.goods;

import android.view.View;

import app.shop.misc.ViewAnimUtil;

/**
 * 增加商品数量按钮的点击事件监听器
 */
class ShowDetailClickListener implements View.OnClickListener {
    
    private final int position;
    private final BottomProductAdapter.BottomProductViewHolder holder;
    final BottomProductAdapter owner;
    
    ShowDetailClickListener(BottomProductAdapter owner, int position, BottomProductAdapter.BottomProductViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        
        float startValue = 0.7f;
        
        ViewAnimUtil.scaleView(v, startValue);
        
        // Checked before the callbacks raise the count, so the controls appear on the press that
        // starts from 0.
        if (owner.products.valueAt(position).getCount() < 1) {
            holder.removeButton.setVisibility(View.VISIBLE);// 显示“删除”按钮
            holder.countText.setVisibility(View.VISIBLE);// 显示“数量”文本框
        }
        
        // 回调监听器：增加数量（动作 1）
        if (owner.listener != null) {
            owner.listener.onProductCountChanged(1, owner.products.keyAt(position), owner.products.valueAt(position), false);
        }
        // 回调页面：增加数量（动作 1）
        if (owner.activity != null) {
            owner.activity.onProductCountChanged(1, owner.products.keyAt(position), owner.products.valueAt(position), false);
        }
        
        // 适配器notifyDataSetChanged刷新
        owner.menuAdapter.notifyDataSetChanged();
        owner.goodsAdapter.notifyDataSetChanged();
        
    }
}
