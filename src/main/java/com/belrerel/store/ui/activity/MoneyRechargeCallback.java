/*
 * Loads recharge options into MoneyRechargeActivity's grid. A code-1000 reply with a non-empty
 * list replaces rechargeList, and the RechargeAdapter is either created once or notified. An empty
 * list, another code, or a failure hides the grid and instantRechargeBtn and shows
 * noMoneyRechargeBtn.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import app.task.PublicListTask;

class MoneyRechargeCallback implements ResponseCallback {

	final MoneyRechargeActivity activity;
	
	private final PublicListTask response;
	
	MoneyRechargeCallback(MoneyRechargeActivity a, PublicListTask r){
		activity = a;
		response = r;
	}
	
	@Override
	public void onSuccess() {
		if (response.resultCode == 1000
				&& response.results != null && response.results.size() != 0){
			
			activity.rechargeList = response.results;
			if (activity.rechargeAdapter == null){
				activity.rechargeAdapter = activity.new RechargeAdapter(
						activity.context, 
						activity.rechargeList);
				activity.moneyGrid.setAdapter(activity.rechargeAdapter);
				
			}else{
				activity.rechargeAdapter.notifyDataSetChanged();
			}
			
		}else{
			activity.moneyGrid.setVisibility(View.GONE);
			activity.instantRechargeBtn.setVisibility(View.GONE);
			activity.noMoneyRechargeBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		activity.moneyGrid.setVisibility(View.GONE);
		activity.instantRechargeBtn.setVisibility(View.GONE);
		activity.noMoneyRechargeBtn.setVisibility(View.VISIBLE);
	}

}
