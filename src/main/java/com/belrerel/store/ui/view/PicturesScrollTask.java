/*
 * On each timer tick, once pictures.ready is true, it posts the current index to the pictures
 * handler and then advances that index.
 */
package com.belrerel.store.ui.view;

import java.util.TimerTask;

/** 三图切换轮播任务 */
class PicturesScrollTask extends TimerTask
{
	final ColumnViewPictures pictures; // 外部类实例

	PicturesScrollTask(ColumnViewPictures pictures)
	{
		this.pictures = pictures;
	}

	@Override
	public void run()
	{
		// 轮播
		if (pictures.ready)
		{
			// The index is sent before advancing, so this tick shows the current page and the next
			// tick shows the one after it.
			pictures.handler.sendEmptyMessage(pictures.currentIndex.get());

			pictures.advanceIndex();
		}
	}
}
