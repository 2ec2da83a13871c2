package org.cocos2dx.lib;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the Cocos2d-x JS bridge. No JS engine runs here, so what would reach JS is written to
 * the log under the tag "Cocos2dxJS".
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }

    public static void evalByteArray(String function, byte[] data, int size) {
        Log.i(TAG, function + " " + Arrays.toString(Arrays.copyOf(data, size)));
    }
}
