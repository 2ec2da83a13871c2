/*
 * Checks that launching AppActivity publishes it through getContext_2 and wires LocationHelper and
 * VoiceChatTool to it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sdk.WecatHandler;
import com.velrovo.g06.voicechat.VoiceChatTool;

import org.junit.Test;

import java.util.Collections;

public class AppActivityTest extends AppTestBase {
    @Test
    public void startJoinsContextLocationAndVoiceChat() throws Exception {
        assertSame(activity, AppActivity.getContext_2());
        // Both fail with a NullPointerException unless onCreate joined them.
        WecatHandler.startLocation();
        // A one-element array lets the lambda record that it ran.
        final boolean[] sent = new boolean[1];
        VoiceChatTool.sendEncodeDataToJs(new byte[] {1, 2, 3}, 2, () -> sent[0] = true);
        // Only the first 2 of the 3 bytes are sent, and the callback runs as well.
        assertEquals(Collections.singletonList("sendRecordeEncodeToJs [1, 2]"), js(1));
        assertEquals(true, sent[0]);
    }
}
