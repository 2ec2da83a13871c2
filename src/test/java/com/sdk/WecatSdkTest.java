/*
 * Tests WecatSdk's requests to WeChat and its handling of WeChat's answers. Requests are read back
 * as the Intent Robolectric records for the package com.tencent.mm, whose extras carry the
 * request's fields; answers are played by launching WXEntryActivity with such extras, as WeChat
 * would.
 */
package com.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.calrovel.game.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class WecatSdkTest extends AppTestBase {
    @Before
    public void installWeChat() throws Exception {
        // WecatSdk keeps the context of the first AppActivity; each test launches its own.
        Field single = WecatSdk.class.getDeclaredField("single");
        // The field is static, so set takes null as its target.
        single.setAccessible(true);
        single.set(null, null);
        // Registers a package named com.tencent.mm so the SDK's check for an installed WeChat
        // passes; loginAsksWeChatOnlyWhenInstalled removes it again.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static Bundle sentToWeChat() {
        // Each call takes the next started activity off Robolectric's list, so calls match
        // requests one to one; with none left the intent is null and the test fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getPackage());
        return intent.getExtras();
    }

    private static Bitmap thumbnail(Bundle extras) {
        byte[] thumbData = extras.getByteArray("thumbData");
        return BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
    }

    private static WXEntryActivity openedByWeChat(Bundle extras) {
        // setup takes the activity through create, start and resume, so it has handled the answer
        // before this returns.
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void loginAsksWeChatOnlyWhenInstalled() throws Exception {
        WecatHandler.login();
        Bundle extras = sentToWeChat();
        // These three extras are the login request's type, scope and state as they reach WeChat.
        assertEquals(1, extras.getInt("type"));
        assertEquals("snsapi_userinfo", extras.getString("scope"));
        assertEquals("login", extras.getString("state"));
        // Login also sends showLoading() to JS.
        assertEquals(Collections.singletonList("showLoading()"), js(1));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        // With the package gone, login starts nothing and JS still holds only the first
        // showLoading().
        WecatHandler.login();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, js(0).size());
    }

    @Test
    public void loginAnswerReachesJsAndFinishes() throws Exception {
        Bundle answer = new Bundle();
        answer.putInt("type", 1);
        answer.putInt("errCode", 0);
        answer.putString("code", "c0de");
        answer.putString("state", "login");
        // The entry activity finishes itself once the answer is handled.
        assertTrue(openedByWeChat(answer).isFinishing());
        // A quote inside the code is escaped for the JS string: c0"de reaches JS as "c0\"de".
        answer.putString("code", "c0\"de");
        openedByWeChat(answer);
        assertEquals(Arrays.asList("endLoading()", "loginAndroidCallBack(0,\"c0de\")", "endLoading()",
                "loginAndroidCallBack(0,\"c0\\\"de\")"), js(4));
    }

    @Test
    public void shareAnswersCancelledLoginsAndRequests() throws Exception {
        Bundle answer = new Bundle();
        answer.putInt("type", 2);
        answer.putInt("errCode", 0);
        // Read against the expected list, each opening first sends endLoading(); then a type 2
        // answer gives shareCallBack, a cancelled login gives loginAndroidCallBack with -2 and an
        // empty code, type 3 gives sendToWxCallBack, type 4 gives the cc.log call and type 5
        // nothing more.
        openedByWeChat(answer);
        answer.putInt("type", 1);
        answer.putInt("errCode", -2);
        answer.putString("state", "login");
        openedByWeChat(answer);
        for (int type = 3; type <= 5; type++) {
            Bundle request = new Bundle();
            request.putInt("type", type);
            openedByWeChat(request);
        }
        assertEquals(Arrays.asList("endLoading()", "shareCallBack(0,\"\",\"dd\")", "endLoading()",
                "loginAndroidCallBack(-2,\"\")", "endLoading()", "sendToWxCallBack(\"success\")", "endLoading()",
                "cc.log(\"Javascript Java bridge!\")", "endLoading()"), js(9));
    }

    @Test
    public void shareImageSendsPathThumbnailAndScene() throws Exception {
        // The image is written to external storage, so its state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = new File(Environment.getExternalStorageDirectory(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 1000 by 750 image is expected back as a 40 by 30 thumbnail, the same 4:3 shape.
            Bitmap.createBitmap(1000, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Scenes expected for types 1 to 4; type 4 goes to the session scene just as type 1 does.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline,
                SendMessageToWX.Req.WXSceneFavorite, SendMessageToWX.Req.WXSceneSession};
        for (int type = 1; type <= 4; type++) {
            WecatHandler.shareImage("shot.png", type);
            Bundle extras = sentToWeChat();
            // The handler gets only the file name and sends the full path under external storage.
            assertEquals(image.getPath(), extras.getString("imagePath"));
            assertEquals(scenes[type - 1], extras.getInt("scene"));
            Bitmap thumbnail = thumbnail(extras);
            assertArrayEquals(new int[] {40, 30}, new int[] {thumbnail.getWidth(), thumbnail.getHeight()});
        }
    }

    @Test
    public void shareWebSendsUrlIconAndTimelineTitle() {
        WecatHandler.shareWeb("Title", "Text", "https://example.com/", 1);
        Bundle extras = sentToWeChat();
        assertEquals("https://example.com/", extras.getString("webpageUrl"));
        assertEquals(Arrays.asList("Title", "Text", SendMessageToWX.Req.WXSceneSession),
                Arrays.asList(extras.getString("title"), extras.getString("description"), extras.getInt("scene")));
        // No image is passed, yet the web share carries a thumbnail 48 pixels wide.
        assertEquals(48, thumbnail(extras).getWidth());
        WecatHandler.shareWeb("Title", "Text", "https://example.com/", 2);
        extras = sentToWeChat();
        // For the timeline, title and text are joined into the title and the description is left
        // out.
        assertEquals(Arrays.asList("TitleText", null, SendMessageToWX.Req.WXSceneTimeline),
                Arrays.asList(extras.getString("title"), extras.getString("description"), extras.getInt("scene")));
    }

    @Test
    public void shareAppSendsItsTitleAndDescription() {
        WecatHandler.shareApp("Join", "Room 1234");
        Bundle extras = sentToWeChat();
        // The extInfo is the same fixed text for every app share.
        assertEquals(Arrays.asList("Join", "Room 1234", "this is ext info"),
                Arrays.asList(extras.getString("title"), extras.getString("description"), extras.getString("extInfo")));
    }
}
