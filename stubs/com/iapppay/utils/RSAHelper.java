// Stand-in for the iapppay CoolPad pay SDK: only the members this project calls; not the vendor's code.
package com.iapppay.utils;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAHelper {
	/** MD5withRSA signature of data with a Base64 PKCS#8 private key, as Base64. */
	public static String signForPKCS1(String data, String privateKey) throws Exception {
		byte[] key = android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT);
		Signature signature = Signature.getInstance("MD5withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		signature.update(data.getBytes("UTF-8"));
		return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
	}
}
