package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here): a
 * web page.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("webpageUrl", webpageUrl);
    }
}
