/*
 * Moves the three-picture pager to the page index carried in msg.what, which the pictures scroll
 * task posts on each tick.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

/** 三图切换响应器 */
class PicturesHandler extends Handler
{
	final ColumnViewPictures pictures; // 外部类实例
	
	PicturesHandler(ColumnViewPictures pictures)
	{
		this.pictures = pictures;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// 改变当前位置
		pictures.viewPager.setCurrentItem(msg.what);
		
		super.handleMessage(msg);
	}
}
