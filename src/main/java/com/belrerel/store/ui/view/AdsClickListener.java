/*
 * Opens the target of a tapped page in a multi-picture ad pager. It reads the jump type and link
 * of the entry at its position and hands both to the jump dispatcher with the column's layout. An
 * empty or null data list makes the tap only animate.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/** 多图切换广告点击监听器 */
class AdsClickListener implements View.OnClickListener
{
	final ColumnViewPictureAdsTwo.AdsPagerAdapter holder; // 外部类实例
	private final int position; // 广告位置
	
	AdsClickListener(ColumnViewPictureAdsTwo.AdsPagerAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.98f);

		// 跳转广告下
		if (holder.data != null && holder.data.size() != 0)
		{
			// Defaults of jump type 0 and an empty link are dispatched when the entry lacks these
			// keys.
			int adjump = 0;
			String link = "";
			// 广告跳转类型
			if (holder.data.get(position).get("adjump") != null && !holder.data.get(position).get("adjump").equals(""))
			{
				// The value is parsed as a float and truncated, so "2.0" gives 2; non-numeric text
				// throws NumberFormatException.
				adjump = (int)Float.parseFloat(holder.data.get(position).get("adjump").toString());
			}
			// 广告跳转地址
			if (holder.data.get(position).get("link") != null && !holder.data.get(position).get("link").equals(""))
			{
				link = holder.data.get(position).get("link").toString();
			}
			
			// 跳转到相应页面
			JumpDispatcher.dispatchJump(holder.column.context, adjump, link, holder.column.layout);
		}
	}
}
