/*
 * Opens the target of a tapped page in the three-picture pager. It reads the jump type and link
 * from the column's items at the position and dispatches them with the column layout. It animates
 * the stored page view rather than the clicked view.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;

/** 三图点击监听器 */
class PictureClickListener implements View.OnClickListener
{
	final ColumnViewPictures.PicturesPagerAdapter holder; // 外部类实例
	private final int position; // 图片位置
	
	PictureClickListener(ColumnViewPictures.PicturesPagerAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(holder.views.get(position), 0.98f);
		
		// The position indexes both holder.views and column.items, so the two lists are expected
		// to match in order and length.
		if (holder.column.items != null && holder.column.items.size() != 0)
		{
			int adjump = 0;
			String link = "";
			// 广告跳转类型
			if (holder.column.items.get(position).get("adjump") != null && !holder.column.items.get(position).get("adjump").equals(""))
			{
				// The value is truncated after float parsing, for example "4.0" gives 4; a missing
				// key keeps jump type 0.
				adjump = (int)Float.parseFloat(holder.column.items.get(position).get("adjump").toString());
			}
			// 广告跳转地址
			if (holder.column.items.get(position).get("link") != null && !holder.column.items.get(position).get("link").equals(""))
			{
				link = holder.column.items.get(position).get("link").toString();
			}
			
			// 跳转到相应页面
			JumpDispatcher.dispatchJump(holder.column.context, adjump, link, holder.column.layout);
		}
	}	
}
