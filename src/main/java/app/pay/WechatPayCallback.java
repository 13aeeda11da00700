package app.pay;

import android.os.Message;
import android.widget.Toast;

import app.task.ApiResponse;

import config.AppFormats;

import callback.ResponseCallback;

import com.belrerel.store253.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

		if (task.code == 1000  && task.result != null && task.result.size() != 0) {

			
			if (	task.result.get("appid") == null || task.result.get("appid").equals("") 
					|| task.result.get("mch_id") == null	|| task.result.get("mch_id").equals("")
					|| task.result.get("prepay_id") == null || task.result.get("prepay_id").equals("")
					|| task.result.get("nonce_str") == null || task.result.get("nonce_str").equals("")
					|| task.result.get("timestamp") == null || task.result.get("timestamp").equals("")
					|| task.result.get("sign") == null || task.result.get("sign").equals("")
					|| task.result.get("key") == null || task.result.get("key").equals("")
					) {
				
				Toast.makeText(
						owner.context,
						owner.context.getResources()
								.getString(R.string.call_service_failure),
						Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			AppFormats.wxAppId = task.result.get("appid").toString();
			AppFormats.wxApiKey =  task.result.get("key").toString();
			
			PayReq req = new PayReq();
			req.appId = AppFormats.wxAppId;
			req.partnerId = task.result.get("mch_id").toString();
			req.prepayId = task.result.get("prepay_id").toString();
			req.nonceStr  = task.result.get("nonce_str").toString();
			req.timeStamp = task.result.get("timestamp").toString();
			req.packageValue = "Sign=WXPay";
			req.sign = task.result.get("sign").toString();
			req.extData	 = "app data";

			IWXAPI msgApi = WXAPIFactory.createWXAPI(owner.context, AppFormats.wxAppId);
			msgApi.registerApp(AppFormats.wxAppId);
			
			// lowest WeChat API level that supports payment
			boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
			if(isPaySupported){
				
				msgApi.sendReq(owner.buildPayReq(task.result));
				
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
