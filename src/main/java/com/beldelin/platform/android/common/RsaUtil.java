package com.beldelin.platform.android.common;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.util.Base64;

import com.beldelin.platform.android.BeldelinUtil;

public final class RsaUtil {
	/** SHA1withRSA signature of the UTF-8 content with a Base64 PKCS#8 key, Base64 (no wrap); null on failure. */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			BeldelinUtil.logd("com.beldelin.platform.android.common.RsaUtil", "sign error:" + e.getMessage());
			return null;
		}
	}
}
