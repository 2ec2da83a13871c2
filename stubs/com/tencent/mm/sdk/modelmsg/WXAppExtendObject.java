package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here): an
 * app message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("extInfo", extInfo);
    }
}
