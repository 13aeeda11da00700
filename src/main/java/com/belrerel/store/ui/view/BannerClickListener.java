/*
 * Opens the target of a tapped home banner page. Unlike the ad pager listener, it reads entries
 * from the column's advList rather than the adapter's data. It animates the page view stored at
 * the position rather than the clicked view. The jump type and link go to the dispatcher with the
 * head layout.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/** 轮播图点击监听器 */
class BannerClickListener implements View.OnClickListener
{
	final ColumnViewHomeHead.BannerPagerAdapter holder; // 外部类实例
	private final int position; // 图片位置
	
	BannerClickListener(ColumnViewHomeHead.BannerPagerAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(holder.views.get(position), 0.98f);

		// The position indexes both holder.views and advList, so the two lists are expected to be
		// in the same order and of the same length.
		if (holder.column.advList != null && holder.column.advList.size() != 0)
		{
			int adjump = 0;
			String link = "";
			// 广告跳转类型
			if (holder.column.advList.get(position).get("adjump") != null && !holder.column.advList.get(position).get("adjump").equals(""))
			{
				// The value is truncated after float parsing, for example "3.0" gives 3.
				adjump = (int)Float.parseFloat(holder.column.advList.get(position).get("adjump").toString());
			}
			// 广告跳转地址
			if (holder.column.advList.get(position).get("link") != null && !holder.column.advList.get(position).get("link").equals(""))
			{
				link = holder.column.advList.get(position).get("link").toString();
			}
			
			// 跳转到相应页面
			JumpDispatcher.dispatchJump(holder.column.context, adjump, link, holder.column.headLayout);
		}
	}
}
