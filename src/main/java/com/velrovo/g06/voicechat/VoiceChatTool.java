/*
 * Static bridge between the game's script side and VoiceChatManager. Each call is forwarded to the
 * manager singleton, and encoded audio travels the other way to JavaScript on the GL thread.
 * startRecording is posted to the UI thread, and most forwarding calls catch and print exceptions
 * instead of passing them up. setAppActivity must be called before sendEncodeDataToJs, which uses
 * the stored activity.
 */
package com.velrovo.g06.voicechat;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VoiceChatTool {
	
	private static AppActivity appActivity;

	public static void startRecording(){
		AppActivity.getContext_2().runOnUiThread(new Runnable() {
			@Override
			public void run() {
					try{
						VoiceChatManager.getInstance().startRecording();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			}
		});
	}
	
	public static boolean isRecording(){
		return VoiceChatManager.getInstance().isRecording();
	}

	public static void setAppActivity(AppActivity appactivity){
		VoiceChatTool.appActivity = appactivity;
	}
	
	/**
	 * Runs the bridge call and then the callback on the GL thread. Because the callback runs only
	 * after evalByteArray returns, VoiceRecorder gets its buffer back only once that buffer has
	 * been sent. Only the first size bytes of processedData are meant to be read.
	 */
	public static void sendEncodeDataToJs(final byte[] processedData, final int size, final Runnable callback){
		appActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalByteArray("sendRecordeEncodeToJs", processedData, size);
				callback.run();
			}
		});
	}
	
	public static void receiveEncodeData4Lua(byte[] encode){
		try{
			VoiceChatManager.getInstance().addPlayingData(encode);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void stopRecording(){
		try{
			VoiceChatManager.getInstance().stopRecording();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void play(){
		try{
			VoiceChatManager.getInstance().startPlaying();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void stopPlaying(){
		try{
			VoiceChatManager.getInstance().stopPlaying();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static boolean isPlaying(){
		Log.i("playthread", "isPlaying");
		return VoiceChatManager.getInstance().isPlaying();
	}


}
