/*
 * Opens the map screen for the bound store. It passes the chain info's uid, or an empty string
 * when the uid is absent, together with the fixed source value "2".
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.activity.BaiduMapsActivity;

/** 地图点击监听器 */
class MapClickListener implements View.OnClickListener
{
	final ColumnViewHomeHead head; // 外部类实例
	
	MapClickListener(ColumnViewHomeHead head)
	{
		this.head = head;
	}

	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.85f);
		
		// 得到当前绑定的门店id
		String uid = "";
		// A missing or empty uid still opens the map and sends an empty uid.
		if (head.chainInfo.get("uid") != null && !head.chainInfo.get("uid").equals(""))
		{
			uid = head.chainInfo.get("uid").toString();
		}
		
		// 打开地图界面
		Intent i = new Intent(head.context, BaiduMapsActivity.class);
		i.putExtra("from", "2");
		i.putExtra("uid", uid);
		head.context.startActivity(i);
	}
}
