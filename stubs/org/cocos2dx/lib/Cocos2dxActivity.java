package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is a host, not rebuilt here). It loads
 * the engine's native library and runs each runOnGLThread Runnable, in order, on a GL thread of its
 * own.
 */
public class Cocos2dxActivity extends Activity {
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2djs");
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        // No GL view is made here; the real engine queues these Runnables on its renderer.
        glHandler = new Handler(glThread.getLooper());
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
