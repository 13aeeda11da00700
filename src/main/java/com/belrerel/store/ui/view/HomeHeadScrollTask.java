/*
 * On each timer tick, it posts the head's current index to its handler and then advances that
 * index, but only once head.ready is true.
 */
package com.belrerel.store.ui.view;

import java.util.TimerTask;

/** 首页轮播任务 */
class HomeHeadScrollTask extends TimerTask
{
	final ColumnViewHomeHead head; // 外部类实例

	HomeHeadScrollTask(ColumnViewHomeHead head)
	{
		this.head = head;
	}

	@Override
	public void run()
	{
		// 轮播
		if (head.ready)
		{
			// The index is sent before advancing, so this tick shows the current page and the next
			// tick shows the following one.
			head.handler.sendEmptyMessage(head.currentIndex.get());

			head.advanceIndex();
		}
	}
}
