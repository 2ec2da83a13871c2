/*
 * Tests RecordHelper's clip recording, reporting and playback. Clip lengths are declared up front
 * through ShadowMediaPlayer, and playback time passes only when the test idles the main looper.
 */
package com.telrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class RecordHelperTest extends AppTestBase {
    /**
     * The fixed path every recording is written to; the tests check it and register durations for
     * it directly.
     */
    private final String path = Environment.getExternalStorageDirectory() + "/com.calrovel.game/record/audiorecord.amr";

    private static void clipLasts(String path, int millis) {
        // Gives the file at path a playing time of millis, which the shadow player uses for its
        // duration and its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void recordedClipGoesToJsAndIsPlayedBack() throws Exception {
        RecordHelper.startRecord();
        // The file exists as soon as recording starts.
        assertTrue(new File(path).exists());
        clipLasts(path, 1500);
        RecordHelper.stopRecord(1);
        assertEquals(Collections.singletonList("EndRecordJava(\"" + path + "\")"), js(1));
        // A kept clip is also played back; 1500 ms of looper time lets it end, and its end adds
        // EndVoiceJava.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("EndRecordJava(\"" + path + "\")", "EndVoiceJava(\"kk\")"), js(2));
    }

    /** A recording stopped at once holds no audio, and its stop throws, as on a device. */
    @Implements(MediaRecorder.class)
    public static class EmptyRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = EmptyRecorder.class)
    public void recorderIsReleasedWhenStopFails() {
        RecordHelper.startRecord();
        // Kept before the stop, which clears RecordHelper.recorder.
        MediaRecorder recorder = RecordHelper.recorder;
        RecordHelper.stopRecord(1);
        // Even when stop throws, the field is cleared and the recorder released.
        assertNull(RecordHelper.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
    }

    @Test
    public void shortClipIsNotReportedAndCancelDeletes() throws Exception {
        RecordHelper.startRecord();
        // 999 ms is not reported while 1500 ms is, so the minimum length lies between the two.
        clipLasts(path, 999);
        RecordHelper.stopRecord(1);
        assertTrue(js(0).isEmpty());
        RecordHelper.startRecord();
        // Argument 0 cancels: the file is deleted and JS hears nothing.
        RecordHelper.stopRecord(0);
        assertFalse(new File(path).exists());
        assertTrue(js(0).isEmpty());
    }

    @Test
    public void playRecordEndsWithEndVoice() throws Exception {
        // A clip that cannot be played ends at once with EndVoiceJava.
        RecordHelper.playRecord("/nowhere.amr");
        assertEquals(Collections.singletonList("EndVoiceJava(\"kk\")"), js(1));
        File clip = File.createTempFile("clip", ".amr");
        clipLasts(clip.getPath(), 300);
        RecordHelper.playRecord(clip.getPath());
        // A playable 300 ms clip sends nothing until 300 ms of looper time pass.
        assertEquals(1, js(0).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("EndVoiceJava(\"kk\")", "EndVoiceJava(\"kk\")"), js(2));
    }
}
