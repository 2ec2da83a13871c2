/*
 * Tests real-time voice chat end to end: a synthetic tone from ShadowAudioRecord is recorded,
 * reaches JS as logged byte lists, and those bytes are fed back to play through ShadowAudioTrack,
 * whose written PCM the test collects.
 */
package com.velrovo.g06.voicechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class VoiceChatToolTest extends AppTestBase {
    /**
     * The logged form is this prefix followed by the frame's bytes as Arrays.toString writes them,
     * ending in ].
     */
    private static final String SENT = "sendRecordeEncodeToJs [";

    /** The microphone hears a 500 Hz tone, a 160-sample frame every 20 ms. */
    @Before
    public void toneAtTheMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads so the sine runs on without a break between frames.
            private int sample;

            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, sample++) {
                    // At 8000 Hz a 500 Hz sine takes 16 samples a cycle; amplitude 8000 stays well
                    // below the 16-bit limit of 32767.
                    audioData[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 500 * sample / 8000));
                }
                try {
                    // 160 samples last 20 ms at 8000 Hz, so reads come at the pace of a real
                    // microphone.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Records until count Speex frames reached JS, and returns all that came by the frame after the stop. */
    private List<String> recordFrames(int count) throws Exception {
        VoiceChatTool.startRecording();
        assertTrue(VoiceChatTool.isRecording());
        // Returns once count frames are logged or its tries run out; the later asserts catch too
        // few.
        js(count);
        VoiceChatTool.stopRecording();
        assertFalse(VoiceChatTool.isRecording());
        // Lets a frame already in flight at the stop reach the log too.
        Thread.sleep(100);
        return js(0);
    }

    @Test
    public void microphoneReachesJsAsSpeexFramesUntilStopped() throws Exception {
        List<String> frames = recordFrames(3);
        assertTrue(frames.get(0).startsWith(SENT));
        // Arrays.toString separates n values with commas, so 38 parts mean a 38-byte frame.
        assertEquals(38, frames.get(0).split(",").length);
        Thread.sleep(100);
        // After another 100 ms no frame is added, so the recorder did stop.
        assertEquals(frames.size(), js(0).size());
    }

    @Test
    public void receivedFramesAreDecodedToTheSpeaker() throws Exception {
        for (String frame : recordFrames(5)) {
            // Drops the prefix and the closing bracket and splits on ", ", giving back the signed
            // byte values.
            String[] values = frame.substring(SENT.length(), frame.length() - 1).split(", ");
            byte[] encoded = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                encoded[i] = Byte.parseByte(values[i]);
            }
            // Frames are queued before play starts; the player keeps them until it runs.
            VoiceChatTool.receiveEncodeData4Lua(encoded);
        }
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, pcm, format) -> played.write(pcm, 0, pcm.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        VoiceChatTool.play();
        assertTrue(VoiceChatTool.isPlaying());
        // Waits up to 500 times 10 ms for five decoded frames of 320 bytes each.
        for (int tries = 0; tries < 500 && played.size() < 5 * 320; tries++) {
            Thread.sleep(10);
        }
        VoiceChatTool.stopPlaying();
        assertFalse(VoiceChatTool.isPlaying());
        ShadowAudioTrack.removeAudioDataListener(speaker);
        byte[] pcm = played.toByteArray();
        assertTrue(pcm.length >= 5 * 320);
        long energy = 0;
        for (int i = pcm.length - 320; i < pcm.length; i += 2) {
            // Little-endian 16-bit: the low byte is masked to 0..255 and the high byte keeps its
            // sign; the loop covers the last 160 samples.
            energy += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        // A clean sine of amplitude 8000 averages about 5093 in absolute value, so 1000 allows for
        // codec loss while ruling out silence.
        assertTrue("the tone is heard", energy / 160 > 1000);
    }
}
