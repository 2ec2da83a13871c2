/*
 * Static entry points that connect the Cocos2d-x JS layer to the WeChat SDK and other Android
 * services. Each outward action (login, sharing, location, opening a URL, reading package info) is
 * posted to the Android UI thread, usually to drive the WecatSdk singleton. Each message back to
 * JS is posted to the GL thread as a script string run by Cocos2dxJavascriptJavaBridge.evalString.
 * onReq and onResp take WeChat SDK results and turn them into JS callbacks. The static RoomId is
 * the only state kept here, written by postServerInfo and read by getRoomId.
 */
package com.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.talrenor.lbs.LocationHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppCodeCost;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class WecatHandler {
    private static final String TAG = WecatHandler.class.getSimpleName();
    //进行登录
    public static void login() {
        // Posted to the UI thread, so WecatSdk.getInstance, which creates and registers the IWXAPI
        // on first use, and the auth request both run there.
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WecatSdk.getInstance().login();
            }
        });
    }

    //开启定位
    public static void startLocation(){
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started on the UI thread like the other Android-side actions.
                LocationHelper.getInstance().start();
            }
        });
    }

    //显示loading
    public static void showLoading(){
        // Scripts go through runOnGLThread because the Cocos2d-x JS engine runs on the GL thread,
        // not on the caller's thread.
        AppActivity.getContext_2().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //通知JS显示loading
                Cocos2dxJavascriptJavaBridge.evalString("showLoading()");
            }
        });
    }

    //关闭loading窗口
    public static void endLoading(){
        AppActivity.getContext_2().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //通知JS隐藏Loading窗口
                Cocos2dxJavascriptJavaBridge.evalString("endLoading()");
            }
        });
    }

    //JAVA调用JS函数传递Json字符串
    public static void platformToJS(final String json_str){
        // json_str is pasted into the script without quoting, so it must already be a JS
        // expression, for example {"code":200} becomes onJavaToJsCallBack({"code":200}).
        AppActivity.getContext_2().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用执行JS的onJavaToJsCallBack函数。回调JAVA的结果
                Cocos2dxJavascriptJavaBridge.evalString("onJavaToJsCallBack("+json_str+")");
            }
        });
    }

    //JAVA打开外部网页
    public static void openUrl(final String url){
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An implicit ACTION_VIEW intent lets the system choose the app that handles the
                // URI's scheme, such as a browser for http links.
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                AppActivity.getContext_2().startActivity(it);
            }
        });
    }

    public static void onReq(BaseReq req) {
        // Only request types 3 and 4 make a JS call; every other type falls to default and does
        // nothing.
        switch (req.getType()) {
            case 3:
                AppActivity.getContext_2().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("sendToWxCallBack(\"success\")");
                    }
                });
                break;

            case 4:
                AppActivity.getContext_2().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\")");
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * code and state stay empty unless errCode is ERR_OK and the response is a SendAuth.Resp. Every
     * SendAuth.Resp, a cancelled or denied login too, is reported through loginAndroidCallBack.
     */
    public static  void onResp(final BaseResp resp) {//登录与分享回调
        // errCode is read once into a local that is never reassigned, so the Runnables below can
        // capture it.
        int errCode = resp.errCode;
        // Logs the raw SDK result code for both login and share responses.
        Log.i("share:",""+errCode);
        String code="";
        String state = "";
        // Of all the cases, only ERR_OK does any work; cancel, denial, unsupported and unknown
        // codes just leave code and state empty and pass errCode through unchanged.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                    if(resp instanceof SendAuth.Resp){
                        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                        if(sendResp!=null){
                            code = sendResp.code;
                            state = sendResp.state;
                        }
                    }
            break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                break;
        }
        // The anonymous Runnables can only capture effectively final values, and code is
        // reassigned above, so it is copied here.
        final String authCode = code;
        // Because state is only filled from a SendAuth.Resp, any other response (a share) takes
        // the else branch; a successful share gives shareCallBack(0,"","dd").
        if(state.equals("login") || resp instanceof SendAuth.Resp){
        // JS receives loginAndroidCallBack(<errCode>,"<code>"). The code is quoted and escaped as a
        // JSON string.
        AppActivity.getContext_2().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                //通知JS登录回调事件

                    Cocos2dxJavascriptJavaBridge.evalString("loginAndroidCallBack(" + errCode + "," + JSONObject.quote(authCode) + ")");
            }
        });
        }else{
            AppActivity.getContext_2().runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    //通知JS分享回调事件
                    Cocos2dxJavascriptJavaBridge.evalString("shareCallBack(" + errCode + "," + JSONObject.quote(authCode) + ",\"dd\")");
                }
            });
        }
    }

    /**
     * Holds "0" until postServerInfo stores a room id; chairId is logged but not kept.
     */
    private static String RoomId="0";

    public static void postServerInfo(String roomId,String chairId){
        Log.i("postServerInfo:",roomId+"|"+chairId);
        RoomId=roomId;
    }

    /**
     * Returns the last value given to postServerInfo, or "0" if it was never called.
     */
    public static String getRoomId(){
        return RoomId;
    }

    //获取App版本信息
    public static void getAppInfo(){
        //在UI线程中执行
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Reads this app's own PackageInfo with flags 0, so only the basic fields such as
            // versionName and versionCode are needed.
            AppActivity activity = AppActivity.getContext_2();
            PackageManager manager = activity.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                    String version = info.versionName;//获得版本名
                    int code = info.versionCode;//获得版本App工程号
                    JSONObject jsb = new JSONObject();
                    // code is set to AppCodeCost.PLATFORM_CODE (200), which marks this message as
                    // the app-info reply among the messages that arrive in onJavaToJsCallBack.
                    jsb.put("code",AppCodeCost.PLATFORM_CODE);
                    jsb.put("versionName",version);
                    jsb.put("versionCode",code);
                    String json = jsb.toString();
                    // platformToJS posts the JSON text from the UI thread on to the GL thread; the
                    // result looks like {"code":200,"versionName":...,"versionCode":...}.
                    platformToJS(json);
                } catch (Exception e) {
                    // A failed package lookup or a JSON error is only printed, and JS gets no
                    // reply.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void requestRefreshToken(){
        // Asks the JS side to refresh its token; the Log call runs on the GL thread after the
        // script.
        AppActivity.getContext_2().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //通知JS刷新token
                Cocos2dxJavascriptJavaBridge.evalString("refreshToken()");
                Log.i("requestRefreshToken","ON");
            }
        });
    }

    /**
     * path is relative to the external storage root (see WecatSdk.shareImage). shareType 1 means
     * chat, 2 timeline, 3 favorite, and any other value means chat.
     */
    public static void shareImage(final String path,final int shareType) {
        Log.i("share","save path:"+path);
        // The path is only logged here; building the image message and the thumbnail happens in
        // WecatSdk on the UI thread.
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WecatSdk.getInstance().shareImage(path,shareType); 
            }
        });

    }

    /**
     * Sends the message to a WeChat chat with a WXAppExtendObject; there is no shareType
     * parameter.
     */
    public static void shareApp(final String title,final String description){
        Log.i("shareApp",title+"==="+description);
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WecatSdk.getInstance().shareApp(title,description);
            }
        });
    }

    /**
     * shareType uses the same 1/2/3 mapping as shareImage; for 2 (timeline) WecatSdk merges title
     * and text into the title.
     */
    public static void shareWeb(final String title,final String text,final String url,final int shareType) {
        AppActivity.getContext_2().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WecatSdk.getInstance().shareWeb(title,text,url,shareType);
            }
        });
    }

    public static void listenBackKey() {
        //注册回调
        Log.i("listenBackKey:","listenBackKey");
        // Tells JS to register its back-key handling by calling listenBackKey() on the GL thread.
        AppActivity.getContext_2().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //通知JS监听返回键
                Cocos2dxJavascriptJavaBridge.evalString("listenBackKey()");
            }
        });
    }
}
