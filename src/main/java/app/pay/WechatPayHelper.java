/*
 * Starts a WeChat payment for one order. pay() posts the order id to a server endpoint chosen by
 * payType and lets WechatPayCallback turn the response into a PayReq. buildPayReq is a local
 * alternative that makes its own nonce and timestamp and signs the fields with signParams. context
 * supplies the toasts and handler receives the callback's launch message; the callback reads both
 * through package access.
 */
package app.pay;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.task.ApiResponse;

import config.AppFormats;

import api.ApiUrls;
import api.CommonParams;

import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store253.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import model.DataMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayHelper {

	Context context;
	
	Handler handler;

	private String orderId = "";
	
	private String payType = "";
	
	public WechatPayHelper(Context context, Handler handler, String orderId,String payType) {
		
		this.context = context;
		this.orderId = orderId;
		this.payType = payType;
		this.handler = handler;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public void pay() {
		try {
			HashMap<String, Object> param =new HashMap<String, Object>();
			param.putAll(CommonParams.getParams());
			param.put("oid",orderId);
			
			// payType 2 and 3 have their own endpoints; any other value, including an empty one,
			// uses the default endpoint.
			if(payType.equals("2")){
				param.put("interface",ApiUrls.WECHAT_PAY_TYPE_2);
			}else if(payType.equals("3")){
				param.put("interface",ApiUrls.WECHAT_PAY_TYPE_3);
			}else{
				param.put("interface",ApiUrls.WECHAT_PAY);
			}
			
			
			String textParam = JsonUtils.toJson(param);
			ApiResponse api = new ApiResponse("", null, null, textParam);
			
			WechatPayCallback callback = new WechatPayCallback(this, api);
			api.execute(callback);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,
					context.getResources()
							.getString(R.string.call_service_failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	PayReq buildPayReq(DataMap<String, Object> result) {
		PayReq req = new PayReq();
		req.appId = result.get("appid").toString();
		req.partnerId = result.get("mch_id").toString();
		req.prepayId = result.get("prepay_id").toString();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = Md5Utils.createNonce();
		req.timeStamp = String.valueOf(Md5Utils.currentTimeSeconds());

		// Parameters are listed in alphabetical order of name, and signParams joins them in list
		// order, so reordering them changes the signature.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = signParams(signParams);
		req.extData = "app data";
		return req;
	}

	// Upper-case MD5 of "name=value&...&key=<api key>".
	private String signParams(List<NameValuePair> params) {
		// Example: appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=R&timestamp=T&key=K;
		// getBytes uses the platform default charset.
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			buf.append(params.get(i).getName());
			buf.append('=');
			buf.append(params.get(i).getValue());
			buf.append('&');
		}
		buf.append("key=").append(AppFormats.wxApiKey);
		String result = Md5Utils.md5Hex(buf.toString().getBytes()).toUpperCase();
		return result;
	}
}
