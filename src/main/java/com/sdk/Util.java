/*
 * Encodes a Bitmap as lossless PNG bytes and, when asked, recycles it once the bytes are taken.
 */
package com.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/**
	 * The bitmap as PNG bytes. With needRecycle the bitmap is recycled and must not be used afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes only after compress, because a recycled bitmap can no longer be read
		// from.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
