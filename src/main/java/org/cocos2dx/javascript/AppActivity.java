/*
 * Starts the game activity, keeps the newest instance in a static field, and hands it to
 * LocationHelper and VoiceChatTool on every create.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.talrenor.lbs.LocationHelper;
import com.velrovo.g06.voicechat.VoiceChatTool;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start. The running instance is the context every part reaches through getContext_2().
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Null until the first onCreate; each later create replaces it and nothing clears it.
     */
    private static AppActivity context_2;

    public static AppActivity getContext_2() {
        return context_2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers are wired, so getContext_2 already returns this activity while
        // they are set up.
        context_2 = this;
        LocationHelper.getInstance().iniLocation(this, this);
        VoiceChatTool.setAppActivity(this);
    }
}
