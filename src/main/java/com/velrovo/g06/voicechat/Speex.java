/*
 * Wraps one JSpeex encoder and one decoder with fixed settings; init sets both up and must run
 * before encode or decode, and each of those calls handles exactly one frame.
 */
package com.velrovo.g06.voicechat;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;

/**
 * Speex narrowband, 8000 Hz mono, in frames of 160 samples.
 */
public class Speex {
	private static final int mode = 0;
	/**
	 * At quality 8 each 160-sample frame encodes to 38 bytes, the count VoiceChatToolTest checks.
	 */
	private static final int quality = 8;
	private static final int sample_rate = 8000;
	private final SpeexEncoder encoder = new SpeexEncoder();
	private final SpeexDecoder decoder = new SpeexDecoder();

	public void init() {
		encoder.init(mode, quality, sample_rate, 1);
		// The false turns off the decoder's perceptual enhancement.
		decoder.init(mode, sample_rate, 1, false);
	}

	/**
	 * Encodes size samples of lin from offset (one frame) into encoded, and returns the encoded byte count.
	 */
	public int encode(short[] lin, int offset, byte[] encoded, int size) {
		encoder.processData(lin, offset, size);
		return encoder.getProcessedData(encoded, 0);
	}

	/**
	 * Decodes size bytes of one frame into lin as 16-bit little-endian PCM, and returns its byte count.
	 */
	public int decode(byte[] encoded, byte[] lin, int size) throws StreamCorruptedException {
		decoder.processData(encoded, 0, size);
		// One 160-sample frame decodes to 320 bytes, which is why VoicePlayer's buffer is 320
		// bytes long.
		return decoder.getProcessedData(lin, 0);
	}
}
