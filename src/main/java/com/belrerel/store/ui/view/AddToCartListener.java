/*
 * Handles a tap on an item's add-to-cart button. It reads the item at the stored position from the
 * adapter's data, and ignores items without a gid. With a positive price and a non-empty session
 * token, it requests the cart add; with no token, it opens the login screen. A price of zero or
 * below shows a message instead.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.shop.misc.GoodsCartHelper;
import app.shop.misc.ViewAnimUtil;
import session.UserSession;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store253.R;

/** 加入购物车监听器 */
class AddToCartListener implements View.OnClickListener
{
	/**
	 * The adapter supplies the item list and the column whose context and layout every branch
	 * uses.
	 */
	final ColumnViewEveryoneBuys.EveryoneBuysAdapter holder;
	private final float price;
	private final int position;
	
	AddToCartListener(ColumnViewEveryoneBuys.EveryoneBuysAdapter holder, int position, float price)
	{
		this.holder = holder;
		this.position = position;
		// The price is fixed when the listener is built, so later edits to the item's data do not
		// change this check.
		this.price = price;
	}
	
	@Override
	public void onClick(View v)
	{
		// 按钮动画
		ViewAnimUtil.scaleView(v, 0.75f);

		// A missing or empty gid makes the tap do nothing beyond the animation: no request, no
		// login and no message.
		if (holder.data.get(position).get("gid") != null && !holder.data.get(position).get("gid").equals(""))
		{
			// 如果价格有效，加入购物车
			if (price > 0)
			{
				// 得到令牌
				if (UserSession.userInfo != null && !UserSession.userInfo.equals("") 
						&& UserSession.userInfo.get("token") != null && !UserSession.userInfo.get("token").equals(""))
				{
					GoodsCartHelper.fetchGoodsPromotion(holder.column.context, holder.column.columnLayout, 
							holder.data.get(position).get("gid").toString(), 1, "", null, "1");
				}
				else
				{
					// Without a usable token nothing is added; the tap only leads to the login
					// screen.
					Intent i = new Intent(holder.column.context, LoginActivity.class);
					holder.column.context.startActivity(i);					
				}
			}
			else
			{
				// Reached for a price of 0 or below, for example 0.0.
				Toast.makeText(holder.column.context, holder.column.context.getResources().getString(R.string.canot_add_to_cart),
					Toast.LENGTH_LONG).show();
			}
		}
	}
}
