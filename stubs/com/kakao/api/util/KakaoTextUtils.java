// Stand-in for the Kakao SDK (com.kakao.api): only the members this project calls; not the vendor's code.
package com.kakao.api.util;

public class KakaoTextUtils {
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}
}
