package com.beldelin.platform.android.common;

public final class ImsiUtil {
	/** Mobile-number prefix (segment) of the subscriber's network from the IMSI, or null when unknown. */
	public static String getLineNumber(String imsi) {
		if (isStringEmpty(imsi) || imsi.length() < 10 || !imsi.startsWith("460"))
			return null;
		String mnc = imsi.substring(3, 5);
		if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc))
			return "13" + imsi.substring(5, 10);
		if ("01".equals(mnc) || "06".equals(mnc))
			return "130" + imsi.substring(5, 9);
		if ("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc))
			return "133" + imsi.substring(5, 9);
		return null;
	}

	public static boolean isStringEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
