/*
 * Opens the detail page of a tapped goods item, using the gid of the adapter's entry at the stored
 * position; an entry without a gid makes the tap only animate.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/** 商品点击监听器 */
class GoodsClickListener implements View.OnClickListener
{
	final ColumnViewEveryoneBuys.EveryoneBuysAdapter holder;
	/**
	 * Index into holder.data, which is read at click time rather than when the listener is built.
	 */
	private final int position;
	
	GoodsClickListener(ColumnViewEveryoneBuys.EveryoneBuysAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.95f);

		// 打开商品详情界面
		if (holder.data.get(position).get("gid") != null && !holder.data.get(position).get("gid").equals(""))
		{
			JumpDispatcher.openGoodsDetail(holder.column.context, holder.data.get(position).get("gid").toString(), "", "");
		}
	}		
}
