/*
 * Receives the WeChat SDK's callbacks. On creation it builds an IWXAPI and passes it the launching
 * intent, so the SDK calls onReq or onResp on this activity, and both pass the object on to
 * WecatHandler. The activity finishes itself after each response.
 */
package com.calrovel.game.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sdk.WecatHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/************************************************** 
 * Description：微信登陆，分享回调通知
 **************************************************
 */


public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	public static WXEntryActivity sContext = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WecatHandler.endLoading();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		// The static field keeps the latest instance until it is destroyed.
		sContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only if it still points at this instance, so destroying
		// an older instance does not null out a newer one that onCreate has already stored.
		if (sContext == this) {
			sContext = null;
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		WecatHandler.onReq(req);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.i("onresp ------", "on resp");
		WecatHandler.onResp(resp);
		// Finishing here closes the activity after each response, while onReq leaves it open.
		finish();
	}
}
