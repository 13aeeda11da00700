/*
 * Opens the goods list for a tapped category. It passes the category's id as cid, a fixed source
 * value "1" and a title, and only does so when the entry at the position has a non-empty id.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.CommonGoodsListActivity;

/** 商品分类点击监听器 */
class CategoryClickListener implements View.OnClickListener
{
	final ColumnViewGoodToday.GoodTodayAdapter holder;
	private final int position;
	/**
	 * The title comes from the caller when the listener is built, not from the entry's data.
	 */
	private final String title;
	
	CategoryClickListener(ColumnViewGoodToday.GoodTodayAdapter holder, int position, String title)
	{
		this.holder = holder;
		this.position = position;
		this.title = title;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.95f);

		// 具体商品列表
		if (holder.data.get(position).get("id") != null && !holder.data.get(position).get("id").equals(""))
		{
			// Only reached when the id is present; otherwise the tap just animates.
			Intent i = new Intent();
			i.setClass(holder.column.context, CommonGoodsListActivity.class);
			i.putExtra("from", "1");
			i.putExtra("cid", holder.data.get(position).get("id").toString());
			i.putExtra("title", title);
			holder.column.context.startActivity(i);
		}		
	}
}
