/*
 * Handles the outcome of the coupon-list request started by CouponPopupWindow.loadCoupons, and
 * either fills that popup or closes it. A result is used only when resultCode is 1000 and results
 * is non-empty. In that case a new CouponAdapter built on the results becomes the popup's adapter,
 * and the list height is fixed. Every other outcome, including onFailure, shows the no-coupons
 * toast and dismisses the popup.
 */
package app.cart.popup;

import android.widget.Toast;

import com.belrerel.store253.R;

import java.util.ArrayList;

import callback.ResponseCallback;
import model.DataMap;
import app.shop.misc.ViewAnimUtil;
import app.task.PublicListTask;

class CouponRequestCallback implements ResponseCallback {
	final CouponPopupWindow popup ;
	private final PublicListTask request;
	CouponRequestCallback(CouponPopupWindow popup, PublicListTask request){
		this.popup = popup ;
		this.request = request ;
	}
    @Override
    public void onSuccess() {
		ArrayList<DataMap<String, Object>>  items;
		if( request.resultCode != 1000 || request.results == null || request.results.equals("") || request.results.size() == 0 ){
			Toast.makeText(popup.context, popup.context.getResources().getString(R.string.no_coupons_yet), Toast.LENGTH_SHORT).show();
			popup.dismiss();
		}else{
			items = request.results ;
			if (items == null || items.size() == 0 || items.equals("")) {
				Toast.makeText(popup.context,popup.context.getResources().getString(R.string.no_coupons_yet), Toast.LENGTH_SHORT).show();
				popup.dismiss();
			}else{
				// Built through popup.new because CouponAdapter is an inner class of the popup.
				popup.adapter = popup.new CouponAdapter(items);
				popup.listView.setAdapter(popup.adapter);
				ViewAnimUtil.fixListViewHeight(popup.listView);
			}
		}
    }
    @Override
    public void onFailure() {
		Toast.makeText(popup.context, popup.context.getResources().getString(R.string.no_coupons_yet), Toast.LENGTH_SHORT).show();
		popup.dismiss();
    }
}
