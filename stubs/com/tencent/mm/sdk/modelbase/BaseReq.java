package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here): a
 * request, handed to WeChat as Intent extras.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle extras) {
        // The real SDK's keys carry a _wxapi_ prefix.
        extras.putInt("type", getType());
        extras.putString("transaction", transaction);
    }
}
