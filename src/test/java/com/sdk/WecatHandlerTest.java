/*
 * Checks WecatHandler's static calls against a launched AppActivity: the JS notices and the thread
 * they use, app info, opening a URL and the room id.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

public class WecatHandlerTest extends AppTestBase {
    @Test
    public void noticesReachJsInOrderOnTheGlThread() throws Exception {
        // Blocking the GL thread on this latch shows whether the notices wait for it or reach JS
        // at once.
        CountDownLatch glBusy = new CountDownLatch(1);
        activity.runOnGLThread(() -> {
            try {
                glBusy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        WecatHandler.showLoading();
        WecatHandler.endLoading();
        WecatHandler.requestRefreshToken();
        WecatHandler.listenBackKey();
        WecatHandler.platformToJS("{\"a\":1}");
        // Gives a call made off the GL thread time to show in the log before the check.
        Thread.sleep(50);
        assertTrue("JS is called on the GL thread, which is busy",
                ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        glBusy.countDown();
        // After the release all five arrive in the order they were made, so each one went through
        // the GL queue.
        assertEquals(Arrays.asList("showLoading()", "endLoading()", "refreshToken()", "listenBackKey()",
                "onJavaToJsCallBack({\"a\":1})"), js(5));
    }

    @Test
    public void appInfoComesFromTheManifest() throws Exception {
        WecatHandler.getAppInfo();
        // The version values are the ones the test build's manifest declares, sent together with
        // code 200.
        assertEquals(Collections.singletonList("onJavaToJsCallBack({\"code\":200,\"versionName\":\"1.0\",\"versionCode\":1})"),
                js(1));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        WecatHandler.openUrl("https://example.com/a?b=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/a?b=1"), intent.getData());
    }

    @Test
    public void roomIdIsZeroUntilPosted() {
        // Before any post the room id is the string "0", not null or empty.
        assertEquals("0", WecatHandler.getRoomId());
        WecatHandler.postServerInfo("1234", "2");
        assertEquals("1234", WecatHandler.getRoomId());
    }
}
