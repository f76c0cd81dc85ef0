package com.beldelin.platform.android.gamecenter.anzhi;

/**
 * Base64 text of bytes, on one line.
 */
public final class Base64 {
	public static String encodeToString(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
