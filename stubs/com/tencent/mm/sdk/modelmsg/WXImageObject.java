package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here): an
 * image file.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("imagePath", imagePath);
    }
}
