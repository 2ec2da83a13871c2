/*
 * Lazily created singleton around one WeChat IWXAPI. getInstance builds it on first call, creating
 * the api with the activity from AppActivity.getContext_2 and registering the app id. login,
 * shareImage, shareApp and shareWeb each build a SendAuth.Req or SendMessageToWX.Req and send it
 * through that api. WecatHandler calls them inside UI-thread Runnables, and login also asks JS to
 * show its loading screen.
 */
package com.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.calrovel.game.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;

public class WecatSdk {
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static WecatSdk single = null;
	private IWXAPI api = null;

	/**
	 * Returns the external storage root, checked against MEDIA_MOUNTED; shareImage resolves its
	 * relative paths against it.
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir.toString();

	}

	/**
	 * There is no lock; each call made from WecatHandler runs on the UI thread, so creation
	 * happens once there.
	 */
	public static WecatSdk getInstance() {
		if (single == null) {
			single = new WecatSdk();
			// init runs right after the assignment, so the api is set up before the first caller
			// gets the instance.
			single.init();
		}
		return single;
	}

	private void init() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		/**
		 * 微信appid
		 */
		String AppID = "YOUR_WECHAT_APP_ID";
		// The true argument asks the SDK to check the app signature; registerApp's result is only
		// logged.
		api = WXAPIFactory.createWXAPI(AppActivity.getContext_2(), AppID, true);
		boolean registered = api.registerApp(AppID);
		Log.i("share:",registered+"");

	}

	public IWXAPI getApi() {
		return api;
	}

	private void openWx() {
		getApi().openWXApp();
	}

	private boolean checkWx() {

		api.getWXAppSupportAPI();
		return false;
	}

	/**
	 * Set to the current time by each login call.
	 */
	private long timestamp = 0;

	private void setTimestamp() {
		timestamp = System.currentTimeMillis();
	}

	private long getTimestamp() {
		return timestamp;
	}

	public void login() {
		// If WeChat is not installed nothing is sent, no loading screen is shown and JS gets no
		// callback.
		if (getApi() != null && getApi().isWXAppInstalled()) {
			// 保存时间戳
			setTimestamp();
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// WecatHandler.onResp routes the response, with state "login", to loginAndroidCallBack.
			req.state = "login";
			getApi().sendReq(req);
			WecatHandler.showLoading();
		}

	}

	private String buildTransaction(final String type) {
		// Builds a transaction id: the prefix plus current milliseconds, for example "img" plus
		// the time, or the time alone when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	//分享图片
	public void shareImage(String fPath,final int shareType) {
		// Every failure, such as decodeFile returning null for a missing file, is caught and
		// printed, so nothing is sent and no callback follows.
		try {
			AppActivity.getContext_2().getFilesDir();
			// fPath is relative, for example "shots/a.png" becomes the storage root plus
			// "/shots/a.png".
			String path = getSDPath()+"/"+fPath;
			// 处理图片
			File file = new File(path);
			Log.i("path",path+"|"+file.exists());
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;


			
		
			
			Bitmap bmp = BitmapFactory.decodeFile(path);

			// The thumbnail is 1/25 of each side, for example 1250x750 becomes 50x30; the full
			// bitmap is recycled once it has been scaled.
			int w = bmp.getWidth()/25;
			int h = bmp.getHeight()/25;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, w, h, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			if(shareType==1){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else if(shareType==2){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else if(shareType==3){
				req.scene = SendMessageToWX.Req.WXSceneFavorite;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	//分享给app
	public void shareApp(String title, String description){
		// extInfo is a fixed string, and the message always goes to a chat session.
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.extInfo = "this is ext info";

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.mediaObject = appdata;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("appdata");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}




	//分享网页
	public void shareWeb(String title,String description,String wxUrl,
						 final int shareType) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wxUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage"+shareType);
			req.message = msg;
			// Every web share uses the app icon resource as its thumbnail, whatever shareType is.
			Bitmap bmp = BitmapFactory.decodeResource(AppActivity.getContext_2().getResources(),
					R.drawable.icon);
			msg.thumbData = Util.bmpToByteArray(bmp, true);

			if(shareType==1){
				msg.title = title;
				msg.description = description;
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else if(shareType==2){
				// For timeline shares title and description are joined into the title, and no
				// description is set.
				msg.title = title+description;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else if(shareType==3){
				msg.title = title;
				msg.description = description;
				req.scene = SendMessageToWX.Req.WXSceneFavorite;
			}else {
				msg.title = title;
				msg.description = description;
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}



	}



}
