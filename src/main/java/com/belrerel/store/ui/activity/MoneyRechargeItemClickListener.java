/*
 * On tap, stores this row's position as the activity's selectedIndex and notifies the adapter so
 * the rows rebind.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

class MoneyRechargeItemClickListener implements View.OnClickListener {

	final MoneyRechargeActivity.RechargeAdapter adapter;
	
	private final int position;
	
	MoneyRechargeItemClickListener(MoneyRechargeActivity.RechargeAdapter a, int p){
		adapter = a;
		position = p;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.selectedIndex = position;
		adapter.notifyDataSetChanged();
	}

}
