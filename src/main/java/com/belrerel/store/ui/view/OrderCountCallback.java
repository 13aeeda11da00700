/*
 * Updates the three order-count badges from a response. For code 1000 with non-empty data, each
 * count key is parsed and its number set; the badge shows when the count is above zero and becomes
 * invisible otherwise. A failure changes nothing.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import callback.ResponseCallback;
import app.task.ApiResponse;

/** 获取首页订单数目回调函数 */
class OrderCountCallback implements ResponseCallback
{
	final ColumnViewOrderRelated view; // 外部类实例
	
	/**
	 * onSuccess reads whatever this object holds when it runs, not a copy taken at construction.
	 */
	private final ApiResponse result;
	
	OrderCountCallback(ColumnViewOrderRelated view, ApiResponse result)
	{
		this.view = view;
		this.result = result;
	}

	@Override
	public void onSuccess()
	{
		// Any other code leaves all three badges as they were.
		if (result.code == 1000) // 表示请求正确
		{
			if (result.data != null && !result.data.equals("") && result.data.size() != 0)
			{
				// For "2.0" the badge text becomes "2" and is visible; for "0" the text is set but
				// hidden; a missing key hides it and leaves the old text.
				if (result.data.get("daifukuan") != null && !result.data.get("daifukuan").equals(""))
				{
					// 待付款订单
					int payDeferNum = (int)Float.parseFloat(result.data.get("daifukuan").toString());
					view.pendingPaymentNum.setText(payDeferNum + "");
					if (payDeferNum > 0) view.pendingPaymentNum.setVisibility(View.VISIBLE);
					else view.pendingPaymentNum.setVisibility(View.INVISIBLE);
				}
				else
				{
					view.pendingPaymentNum.setVisibility(View.INVISIBLE);
				}
				
				// The daishouhuo count goes to alreadyShippedNum.
				if (result.data.get("daishouhuo") != null && !result.data.get("daishouhuo").equals(""))
				{
					// 待收货订单
					int getDeferNum = (int)Float.parseFloat(result.data.get("daishouhuo").toString());
					view.alreadyShippedNum.setText(getDeferNum + "");
					if (getDeferNum > 0) view.alreadyShippedNum.setVisibility(View.VISIBLE);
					else view.alreadyShippedNum.setVisibility(View.INVISIBLE);
				}
				else
				{
					view.alreadyShippedNum.setVisibility(View.INVISIBLE);
				}
				
				// The daipingjia count goes to tobeShippedNum.
				if (result.data.get("daipingjia") != null && !result.data.get("daipingjia").equals(""))
				{
					// 待评价订单
					int rateDeferNum = (int)Float.parseFloat(result.data.get("daipingjia").toString());
					view.tobeShippedNum.setText(rateDeferNum + "");
					if (rateDeferNum > 0) view.tobeShippedNum.setVisibility(View.VISIBLE);
					else view.tobeShippedNum.setVisibility(View.INVISIBLE);
				}
				else
				{
					view.tobeShippedNum.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * The badges keep their previous text and visibility.
	 */
	@Override
	public void onFailure()
	{

	}
}
