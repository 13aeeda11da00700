/*
 * Moves the home banner pager to the page index carried in msg.what, which the scroll task posts
 * on each tick.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

/** 首页头部响应器 */
class HomeHeadHandler extends Handler
{
	final ColumnViewHomeHead head; // 外部类实例
	
	HomeHeadHandler(ColumnViewHomeHead head)
	{
		this.head = head;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// 改变当前位置
		head.viewPager.setCurrentItem(msg.what);
		
		super.handleMessage(msg);
	}
}
