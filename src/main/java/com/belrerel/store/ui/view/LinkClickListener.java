/*
 * Opens the target of a tapped focus item. It reads the jump type and link of the adapter entry at
 * the position and dispatches them with the column layout.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/** 链接点击监听器 */
class LinkClickListener implements View.OnClickListener
{
	final ColumnViewFocus.FocusAdapter holder; // 外部类实例
	private final int position; // 图片位置
	
	LinkClickListener(ColumnViewFocus.FocusAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.92f);

		// There is no empty-list check here, so the position must be a valid index into
		// holder.data when the tap happens.
		int adjump = 0;
		String link = "";
		// 广告跳转类型
		if (holder.data.get(position).get("adjump") != null && !holder.data.get(position).get("adjump").equals(""))
		{
			// The value is truncated after float parsing, so "1.0" gives 1; a missing key leaves
			// jump type 0.
			adjump = (int)Float.parseFloat(holder.data.get(position).get("adjump").toString());
		}
		// 广告跳转地址
		if (holder.data.get(position).get("link") != null && !holder.data.get(position).get("link").equals(""))
		{
			link = holder.data.get(position).get("link").toString();
		}
		
		// 跳转到相应页面
		JumpDispatcher.dispatchJump(holder.column.context, adjump, link, holder.column.columnLayout);
	}
}
