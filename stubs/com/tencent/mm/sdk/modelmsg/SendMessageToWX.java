package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (WeChat is an app and sign-in service of its own, not rebuilt here): a
 * message to share, and where.
 */
public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public static final int WXSceneFavorite = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle extras) {
            super.toBundle(extras);
            extras.putInt("scene", scene);
            extras.putString("title", message.title);
            extras.putString("description", message.description);
            // No size checks are made here; the real SDK rejects thumbData over 32 KB.
            extras.putByteArray("thumbData", message.thumbData);
            message.mediaObject.toBundle(extras);
        }
    }
}
