package com.beldelin.platform.android.gamecenter.anzhi;

/**
 * Base of the byte ciphers: text in and out as Base64.
 */
public abstract class SecurityUtil {
	public abstract byte[] decrypt(byte[] key, byte[] data);

	public abstract byte[] encrypt(byte[] key, byte[] data);

	public String decryptFromBase64(String data, String key, String charset) throws Exception {
		byte[] plain = decrypt(key.getBytes(charset), android.util.Base64.decode(data, android.util.Base64.NO_WRAP));
		return new String(plain, charset);
	}

	public String encryptToBase64(String data, String key, String charset) throws Exception {
		return Base64.encodeToString(encrypt(key.getBytes(charset), data.getBytes(charset)));
	}
}
