/*
 * Every Robolectric test here extends this class, so each test starts from a newly launched
 * AppActivity and waits for JS calls through js instead of fixed sleeps.
 */
package org.cocos2dx.javascript;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Launches AppActivity, as Android does, and reads what reaches JS from the bridge's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume, so onCreate has run before
        // any test body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The JS calls so far, once the main and GL threads have run what they were given and at least atLeast came. */
    protected List<String> js(int atLeast) throws InterruptedException {
        List<String> calls = new ArrayList<String>();
        // Up to 500 rounds with a 10 ms pause each, so at least about 5 s pass before giving up.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch glDone = new CountDownLatch(1);
            // The GL thread runs its tasks in order, so once this one runs, everything queued
            // before it has run too; the await fails the test if that takes over 5 s.
            activity.runOnGLThread(glDone::countDown);
            assertTrue(glDone.await(5, SECONDS));
            // The list is rebuilt from the whole log each round, so it holds every call since the
            // test began, not only new ones.
            calls.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                calls.add(item.msg);
            }
            if (calls.size() >= atLeast) {
                break;
            }
            Thread.sleep(10);
        }
        // When the tries run out it returns what it has without failing, so callers check the size
        // themselves.
        return calls;
    }
}
