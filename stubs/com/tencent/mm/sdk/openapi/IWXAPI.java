package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here).
 * Requests go to WeChat's package as Intent extras; answers and requests come back the same way.
 */
public class IWXAPI {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        // This always returns true and drops the appId; the real call registers the appId with
        // WeChat and can fail.
        return true;
    }

    public boolean isWXAppInstalled() {
        return weChat() != null;
    }

    /** WeChat's version code, 0 when it is absent. */
    public int getWXAppSupportAPI() {
        PackageInfo weChat = weChat();
        return weChat == null ? 0 : weChat.versionCode;
    }

    private PackageInfo weChat() {
        try {
            return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean openWXApp() {
        return start(new Bundle());
    }

    public boolean sendReq(BaseReq req) {
        Bundle extras = new Bundle();
        req.toBundle(extras);
        return start(extras);
    }

    private boolean start(Bundle extras) {
        if (!isWXAppInstalled()) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_MAIN).setPackage(WX_PACKAGE).putExtras(extras));
        return true;
    }

    /** An Intent with an errCode is an answer, one with only a type a request. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // No signature check is made on the Intent here, unlike the real SDK, which verifies that
        // WeChat sent it.
        final int type = intent.getIntExtra("type", 0);
        if (intent.hasExtra("errCode")) {
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("code");
                auth.state = intent.getStringExtra("state");
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra("errCode", 0);
            handler.onResp(resp);
        } else if (type != 0) {
            handler.onReq(new BaseReq() {
                @Override
                public int getType() {
                    return type;
                }
            });
        } else {
            return false;
        }
        return true;
    }
}
