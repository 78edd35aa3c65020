package com.welralio.itrainer.bluetooth.util;

import java.io.IOException;

public class ByteUtil {

	/**
	 * A new array of the first len bytes of src. A negative len is the end of the stream, which
	 * the readers treat as a lost connection.
	 */
	public static byte[] copyBytes(byte[] src, int len) throws IOException {
		if (len < 0) {
			throw new IOException("end of stream");
		}
		// len 0 gives an empty array. A len beyond src.length makes arraycopy throw
		// IndexOutOfBoundsException.
		byte[] result = new byte[len];
		System.arraycopy(src, 0, result, 0, len);
		return result;
	}
}
