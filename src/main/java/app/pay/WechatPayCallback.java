/*
 * Handles the server's prepay response for WechatPayHelper and hands the payment to the WeChat
 * app. When every required field is present, it stores the app id in AppFormats, builds a PayReq
 * from the server's values and registers the app id. If the installed WeChat is recent enough, it
 * sends the request and posts message 1 to the helper's handler. Any missing field, error code or
 * failed call shows the service-failure toast instead.
 */
package app.pay;

import android.os.Message;
import android.widget.Toast;

import app.task.ApiResponse;

import config.AppFormats;

import callback.ResponseCallback;

import com.belrerel.store253.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WechatPayCallback implements ResponseCallback {

	private final ApiResponse task;
	
	final WechatPayHelper owner;

	WechatPayCallback(WechatPayHelper owner, ApiResponse task) {
		
		this.owner = owner;
		this.task = task;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {

		if (task.code == 1000  && task.data != null && task.data.size() != 0) {

			
			// All six fields are required; nonce, timestamp and sign are taken from the server as
			// given rather than built locally as buildPayReq does.
			if (	task.data.get("appid") == null || task.data.get("appid").equals("") 
					|| task.data.get("mch_id") == null	|| task.data.get("mch_id").equals("")
					|| task.data.get("prepay_id") == null || task.data.get("prepay_id").equals("")
					|| task.data.get("nonce_str") == null || task.data.get("nonce_str").equals("")
					|| task.data.get("timestamp") == null || task.data.get("timestamp").equals("")
					|| task.data.get("sign") == null || task.data.get("sign").equals("")
					) {
				
				Toast.makeText(
						owner.context,
						owner.context.getResources()
								.getString(R.string.call_service_failure),
						Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			// Stored globally before use, so other code reading AppFormats.wxAppId sees the id
			// from the latest payment response.
			AppFormats.wxAppId = task.data.get("appid").toString();
			
			PayReq req = new PayReq();
			req.appId = AppFormats.wxAppId;
			req.partnerId = task.data.get("mch_id").toString();
			req.prepayId = task.data.get("prepay_id").toString();
			req.nonceStr  = task.data.get("nonce_str").toString();
			req.timeStamp = task.data.get("timestamp").toString();
			req.packageValue = "Sign=WXPay";
			req.sign = task.data.get("sign").toString();
			req.extData	 = "app data";

			IWXAPI msgApi = WXAPIFactory.createWXAPI(owner.context, AppFormats.wxAppId);
			msgApi.registerApp(AppFormats.wxAppId);
			
			// lowest WeChat API level that supports payment
			boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
			if(isPaySupported){
				
				msgApi.sendReq(req);
				
				// Sent only on the path where sendReq was called; the unsupported-version path
				// posts nothing.
				Message msg = new Message();
                msg.what = 1;
                owner.handler.sendMessage(msg);
				
			}else{
				
				Toast.makeText(
						owner.context,
						owner.context.getResources()
								.getString(R.string.wechat_version),
						Toast.LENGTH_SHORT).show();
				
			}
			
				
		}else{
			Toast.makeText(
					owner.context,
					owner.context.getResources()
							.getString(R.string.call_service_failure),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFailure() {
		Toast.makeText(owner.context,
				owner.context.getResources()
						.getString(R.string.call_service_failure),
				Toast.LENGTH_SHORT).show();
	}
}
