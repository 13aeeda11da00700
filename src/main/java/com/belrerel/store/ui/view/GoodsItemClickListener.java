/*
 * Opens the detail page for a goods item in a horizontal scrolling view. The gid is read from a
 * raw list element cast to DataMap, and the tap does nothing more when the gid is missing or
 * empty.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.shop.misc.JumpDispatcher;
import app.shop.misc.ViewAnimUtil;
import model.DataMap;

import java.util.ArrayList;

/** 商品项目点击监听器 */
class GoodsItemClickListener implements View.OnClickListener
{
	final ColumnViewHScrollGoods goodsView;
	/**
	 * A raw list: each element is cast to DataMap on click, so a non-DataMap element throws
	 * ClassCastException only at that point.
	 */
	private final ArrayList goodsList;
	private final int position;
	
	GoodsItemClickListener(ColumnViewHScrollGoods goodsView, ArrayList goodsList, int position)
	{
		this.goodsView = goodsView;
		this.goodsList = goodsList;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.95f);

		// 打开商品详情界面
		if (((DataMap) goodsList.get(position)).get("gid") != null && !((DataMap) goodsList.get(position)).get("gid").equals(""))
		{
			// The context comes from the scroll view itself, not from an adapter.
			JumpDispatcher.openGoodsDetail(goodsView.context, ((DataMap) goodsList.get(position)).get("gid").toString(), "", "");
		}
	}
}
