/*
 * Compresses text to gzip bytes in memory.
 */
package com.brariria.android.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZIP {

	/**
	 * The gzip of the text's UTF-8 bytes, or null when it fails.
	 */
	public static byte[] compressToByte(String text) {
		if (text == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(text.getBytes("UTF-8"));
			// close must run before toByteArray, because it finishes the deflate data and writes
			// the gzip trailer. Reading earlier would give a truncated stream.
			gzip.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
