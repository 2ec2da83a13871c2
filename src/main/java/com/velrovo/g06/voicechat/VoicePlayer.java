/*
 * Frames can be added at any time, before or during play, and the queue is kept across a stop, so
 * frames left in it play after the next start. startPlaying and stopPlaying only set playThread,
 * and the running thread checks that field to know when to end.
 */
package com.velrovo.g06.voicechat;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Speex frames handed in are queued. While playing, one background thread decodes them and writes
 * the 8000 Hz mono 16-bit PCM to an AudioTrack.
 */
public class VoicePlayer implements Runnable {
	private static final int sample_rate = 8000;
	/**
	 * Unbounded, so add never blocks or fails for size.
	 */
	private LinkedBlockingQueue<byte[]> playingQueue = new LinkedBlockingQueue<byte[]>();
	// The thread that plays; a thread that is no longer this one ends.
	private volatile Thread playThread;

	public void addPlayingData(byte[] encoded) {
		playingQueue.add(encoded);
	}

	public synchronized void startPlaying() {
		// A start while a thread is set does nothing.
		if (playThread == null) {
			playThread = new Thread(this);
			playThread.start();
		}
	}

	public synchronized void stopPlaying() {
		// No interrupt is sent: the thread sees the change at its next check, within about one 100
		// ms poll plus one decode.
		playThread = null;
	}

	public boolean isPlaying() {
		return playThread != null;
	}

	@Override
	public void run() {
		Speex speex = new Speex();
		speex.init();
		int bufferSize = AudioTrack.getMinBufferSize(sample_rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sample_rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		// 160 samples of 16-bit PCM, one decoded frame.
		byte[] pcm = new byte[320];
		audioTrack.play();
		try {
			while (playThread == Thread.currentThread()) {
				// The timed poll lets the loop recheck playThread at least every 100 ms even when
				// no frames come.
				byte[] encoded = playingQueue.poll(100, TimeUnit.MILLISECONDS);
				if (encoded != null) {
					audioTrack.write(pcm, 0, speex.decode(encoded, pcm, encoded.length));
				}
			}
		} catch (Exception e) {
			// Any error, such as a corrupt frame from decode, ends playback; later frames wait in
			// the queue for a new start.
			e.printStackTrace();
		} finally {
			audioTrack.stop();
			audioTrack.release();
			// A thread that ended on an error is no longer playing.
			synchronized (this) {
				// Only its own entry is cleared, so a thread started after a stop is not cancelled
				// when the old one ends.
				if (playThread == Thread.currentThread()) {
					playThread = null;
				}
			}
		}
	}
}
