/*
 * Captures microphone audio on its own thread, encodes it with Speex and hands each encoded frame
 * to VoiceChatTool for JavaScript. init starts the thread, which holds the lock except while it
 * waits on the condition with isRecording false. startRecording sets the flag and signals the
 * condition to wake the thread. stopRecording only clears the flag, and the loop stops the
 * AudioRecord on its next pass. Byte arrays for encoded output are pooled in a deque and pushed
 * back once the GL thread has sent them.
 */
package com.velrovo.g06.voicechat;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class VoiceRecorder implements Runnable {
	private Speex speex;
	private static final int audio_encoding = AudioFormat.ENCODING_PCM_16BIT;
	private static final int sample_rate = 8000;
	private ReentrantLock lock = new ReentrantLock();
	private Condition condition = lock.newCondition();
	private volatile boolean isRecording = false;

	private AudioRecord audioRecord;
	private short[] readBuffer;
	private LinkedBlockingDeque<byte[]> sendToJsBufferQueue = new LinkedBlockingDeque<byte[]>();

	/**
	 * Ten 1024-byte buffers are preallocated. When the queue is empty a new buffer is allocated,
	 * and each buffer that is sent is pushed back afterwards, so the pool can grow past ten.
	 */
	private int initBuffSize = 10;
	private int encodedBufferSize = 1024;

	/**
	 * init0 runs on the new thread, so the AudioRecord and Speex objects are created there and not
	 * on the caller's thread.
	 */
	public void init() {
		Thread recordThread = new Thread(this);
		recordThread.start();
	}

	private void init0() {
		speex = new Speex();
		speex.init();
		int bufferSize = AudioRecord.getMinBufferSize(sample_rate, AudioFormat.CHANNEL_IN_MONO, audio_encoding);
		// readBuffer holds the minimum buffer size in samples, but each read asks for only 160
		// samples, which is 20 ms at 8000 Hz.
		readBuffer = new short[bufferSize];
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sample_rate, AudioFormat.CHANNEL_IN_MONO,
				audio_encoding, bufferSize);
		for (int i = 0; i < initBuffSize; i++) {
			sendToJsBufferQueue.add(new byte[encodedBufferSize]);
		}
	}

	/**
	 * The flag is set before signalling, so the thread sees isRecording true when it wakes from
	 * await. If the thread is not waiting yet, the flag alone keeps it recording.
	 */
	public void startRecording() {
		isRecording = true;
		try {
			lock.lock();
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * This does not signal. The worker sees the cleared flag only on its next loop pass, after the
	 * current read finishes.
	 */
	public void stopRecording() {
		isRecording = false;
	}

	public boolean isRecording() {
		return isRecording;
	}

	// 工作循环
	@Override
	public void run() {
		try {
			// await releases this lock while capture is idle, which lets startRecording take it to
			// signal.
			lock.lock();
			init0();

			try {
				audioRecord.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
				// If starting capture fails, the thread ends, and the finally block still releases
				// the AudioRecord.
				return;
			}
			while (true) {
				// 未录音时停止采集并等待 startRecording 唤醒
				if (!isRecording) {
					try {
						audioRecord.stop();
						condition.await();
						audioRecord.startRecording();
					} catch (InterruptedException e) {

					}
				}

				// 读取原始录音数据
				int readSize = audioRecord.read(readBuffer, 0, 160);
				// Any read error throws, which ends the thread. The finally block still releases
				// the AudioRecord and unlocks.
				if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
					throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
				} else if (readSize == AudioRecord.ERROR_BAD_VALUE) {
					throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
				} else if (readSize < 0) {
					throw new IllegalStateException("read() returned error " + readSize);
				}
				// 压缩音频数据
				while (true) {
					try {
						// Waits at most 1 ms for a pooled buffer and allocates a fresh 1024-byte
						// one if none is free, so encoding does not stall waiting for the GL
						// thread to return buffers.
						byte[] encodedData = sendToJsBufferQueue.poll(1, TimeUnit.MILLISECONDS);
						if (encodedData == null) {
							encodedData = new byte[encodedBufferSize];
						}
						int encodedSize = speex.encode(readBuffer, 0, encodedData, readSize);
						// When the encoded size is zero or less, nothing is sent for this frame.
						if (encodedSize > 0) {
							// The buffer must not be reused before the GL thread has sent it. The
							// callback pushes it to the front of the deque only after
							// evalByteArray has run.
							final byte[] encodedData0 = encodedData;
							VoiceChatTool.sendEncodeDataToJs(encodedData, encodedSize, new Runnable() {
								@Override
								public void run() {
									// 发送完成后缓冲区放回队列复用
									sendToJsBufferQueue.push(encodedData0);
								}
							});
						}
						// Leaves the retry loop after one encode, so the loop repeats only when
						// poll is interrupted.
						break;
					} catch (InterruptedException e) {
					}
				}
			}
		} finally {
			// audioRecord stays null if init0 threw before creating it.
			if (audioRecord != null) {
				audioRecord.release();
			}
			lock.unlock();
		}
	}
}
