/*
 * Process-wide singleton: the VoiceRecorder is made on the first startRecording and kept for later
 * starts, while the single VoicePlayer lives as long as the manager and the play calls pass
 * straight through to it.
 */
package com.velrovo.g06.voicechat;

/**
 * Real-time voice chat: one VoiceRecorder sends the microphone to JS, one VoicePlayer plays what JS
 * hands back.
 */
public class VoiceChatManager {
	private static VoiceChatManager instance;
	/**
	 * Volatile because stopRecording and isRecording read it without the lock that startRecording
	 * takes.
	 */
	private volatile VoiceRecorder recorder;
	private final VoicePlayer player = new VoicePlayer();

	public static synchronized VoiceChatManager getInstance() {
		if (instance == null) {
			instance = new VoiceChatManager();
		}
		return instance;
	}

	/**
	 * VoiceRecorder's thread holds its lock while it records, and its startRecording waits for that
	 * lock: the thread starts only after the recorder is marked recording, and nothing starts while
	 * it records.
	 */
	public synchronized void startRecording() {
		if (recorder == null) {
			recorder = new VoiceRecorder();
			recorder.startRecording();
			recorder.init();
		} else if (!recorder.isRecording()) {
			recorder.startRecording();
		}
	}

	public void stopRecording() {
		// Before the first start there is no recorder, and stop does nothing.
		if (recorder != null) {
			recorder.stopRecording();
		}
	}

	public boolean isRecording() {
		return recorder != null && recorder.isRecording();
	}

	public void addPlayingData(byte[] encoded) {
		player.addPlayingData(encoded);
	}

	public void startPlaying() {
		player.startPlaying();
	}

	public void stopPlaying() {
		player.stopPlaying();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
