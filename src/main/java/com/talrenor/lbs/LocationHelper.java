/*
 * Wraps a Baidu LocationClient in a lazily created singleton. iniLocation builds and configures
 * the client and registers a listener, and start and stop drive that client. Each usable fix the
 * listener receives is scaled, copied into a LocationEntity and sent to JavaScript as JSON through
 * WecatHandler.platformToJS, with text fields URL-encoded in UTF-8. iniLocation must succeed
 * before start or stop, because both use the client it creates.
 */
package com.talrenor.lbs;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sdk.WecatHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppCodeCost;
import org.json.JSONObject;

public class LocationHelper {

	private LocationClient _lClient = null;
	private static LocationHelper _instance;

	private LocationHelper()
	{
		
	}
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static LocationHelper getInstance()
	{
		if(_instance == null)
		{
			_instance = new LocationHelper();
		}
		return _instance;
	}
	
	/**
	 * Returns true once the client is built and configured, or false if any step throws. Calling
	 * it again replaces _lClient with a new client.
	 */
	public Boolean iniLocation(Context context,AppActivity _app)
	{
		try {
			_lClient = new LocationClient(context);
			_lClient.registerLocationListener(_Listener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
			option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
			option.setScanSpan(100000); //设置发起定位请求的间隔时间为100000ms
			option.setIsNeedAddress(true); //返回的定位结果包含地址信息
			option.setIsNeedLocationDescribe(true); //返回的定位结果包含位置描述
			option.setIgnoreKillProcess(true);
			option.SetIgnoreCacheException(true);
			_lClient.setLocOption(option);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		 
	}
	
	private BDLocationListener _Listener =new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes and fixes flagged as a server error are dropped, so nothing reaches
			// JavaScript for them.
			if (location == null || location.getLocType() == BDLocation.TypeServerError) {
				return;
			} else {
				LocationEntity _lInfo = new LocationEntity();
				// Degrees are scaled by 1E6 and truncated to int, keeping six decimal places. For
				// example, latitude 39.9151234 becomes 39915123.
				_lInfo.setLatitude((int) ((location.getLatitude()) * 1E6));
				_lInfo.setLontitude((int) ((location.getLongitude()) * 1E6));
				_lInfo.setCountry(location.getCountry());
				_lInfo.setCity(location.getCity());
				_lInfo.setLocationdescribe(location.getLocationDescribe());
				_lInfo.setAddress(location.getAddrStr());
				setLocationInfo(_lInfo);
			}
		}
	};
	
	/**
	 * 将地址信息，地理位置 发送到js
	 * ***/
	private void setLocationInfo(LocationEntity _lInfo)
	{
	 try {
			 JSONObject jsb = new JSONObject();
			 jsb.put("code", AppCodeCost.LOCATION_CODE);
			 jsb.put("latitude", _lInfo.getLatitude());
			 jsb.put("lontitude", _lInfo.getLontitude());

			 Log.i("latitude",_lInfo.getLatitude()+"");
			 Log.i("lontitude",_lInfo.getLontitude()+"");
			 // Text fields are URL-encoded, so non-ASCII names such as Chinese city names arrive
			 // in JavaScript as %XX escapes.
			 jsb.put("country", encode(_lInfo.getCountry()));
			 jsb.put("city", encode(_lInfo.getCity()));
			 jsb.put("address", encode(_lInfo.getAddress()));
			 jsb.put("locationdescribe", encode(_lInfo.getLocationdescribe()));

			 String json = jsb.toString();
			 Log.i("获取位置-",json);
			 WecatHandler.platformToJS(json);

		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * URLEncoder.encode throws on null, so a fix without a text field sends it as "".
	 */
	private static String encode(String text) throws UnsupportedEncodingException
	{
		return text == null ? "" : URLEncoder.encode(text,"utf-8");
	}
	
	public void getAdressInfo(int latitude ,int lontitude)
	{
		
	}
	
	public void start()
	{
		Log.i("定位开始","开始定位了");
		// _lClient is null until iniLocation has run, so calling start or stop before that throws
		// NullPointerException.
		_lClient.start();
	}
	
	public void stop()
	{
		_lClient.stop();
	}
}
