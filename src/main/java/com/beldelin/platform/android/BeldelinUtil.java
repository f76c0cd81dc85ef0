package com.beldelin.platform.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public final class BeldelinUtil {
	private static final String TAG = "com.beldelin.platform.android.BeldelinUtil";

	public static void logd(String tag, String msg) {
		if (Beldelin.DEBUG_MODE)
			Log.d(tag, String.valueOf(msg));
	}

	// ---- JSON / query strings

	public static JSONObject parseJson(String s) throws JSONException {
		if (s == null)
			throw new JSONException("null text");
		return new JSONObject(s);
	}

	/** Joins {@code key":"value} fragments into a JSON object text; values are taken as the callers wrote them. */
	public static String listToJson(List<?> kv) {
		if (kv == null || kv.isEmpty())
			return "{}";
		return "{\"" + TextUtils.join("\",\"", kv) + "\"}";
	}

	public static Bundle decodeUrl(String query) {
		Bundle b = new Bundle();
		if (query == null)
			return b;
		for (String part : query.split("&")) {
			if (part.length() == 0)
				continue;
			int i = part.indexOf('=');
			try {
				b.putString(URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				logd(TAG, "decodeUrl:" + e.getMessage());
			}
		}
		return b;
	}

	public static String encodeUrl(Bundle b) {
		StringBuilder sb = new StringBuilder();
		if (b == null)
			return "";
		for (String key : b.keySet()) {
			Object value = b.get(key);
			if (value == null)
				continue;
			try {
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (IOException e) {
				logd(TAG, "encodeUrl:" + e.getMessage());
			}
		}
		return sb.toString();
	}

	// ---- HTTP

	/** Blocking request; GET puts the params in the query, other methods send them form-encoded. Never returns null. */
	public static String openUrl(String url, String method, Bundle params, String accept) throws MalformedURLException, IOException {
		String query = encodeUrl(params);
		boolean get = !"POST".equalsIgnoreCase(method);
		if (get && query.length() > 0)
			url = url + (url.contains("?") ? "&" : "?") + query;
		logd(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(get ? "GET" : "POST");
			if (!TextUtils.isEmpty(accept))
				conn.setRequestProperty("Accept", accept);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			InputStream in;
			try {
				in = conn.getInputStream();
			} catch (IOException e) {
				in = conn.getErrorStream();
				if (in == null)
					throw e;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static void downloadFile(String url, String destPath, int connectTimeoutMs, int readTimeoutMs) throws IOException {
		File file = new File(destPath);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeoutMs);
			conn.setReadTimeout(readTimeoutMs);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			file.getParentFile().mkdirs();
			copy(conn.getInputStream(), new FileOutputStream(file));
		} catch (IOException e) {
			file.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			pipe(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024 * 4];
		int len;
		while ((len = in.read(buffer)) != -1)
			out.write(buffer, 0, len);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Through google.GoogleAdvertisingApi when that package is built in; "" otherwise. */
	public static String getGoogleAdvertisingId(Context context) {
		try {
			Object id = Class.forName("com.beldelin.platform.android.google.GoogleAdvertisingApi").getMethod("getId", Context.class).invoke(null, context);
			return id == null ? "" : (String) id;
		} catch (Throwable e) {
			logd(TAG, "getGoogleAdvertisingId:" + e);
			return "";
		}
	}

	// ---- files / zip / cache

	public static File getCacheFile(Context context, String relPath) {
		return new File(context.getCacheDir(), relPath);
	}

	public static void unZip(File zip, File destDir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File f = new File(destDir, entry.getName());
				if (!(f.getCanonicalPath() + File.separator).startsWith(destDir.getCanonicalPath() + File.separator))
					throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					pipe(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		f.delete();
	}

	public static String readFile(File f) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(new FileInputStream(f), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			logd(TAG, "readFile:" + e.getMessage());
			return null;
		}
	}

	public static File writeFile(String path, String content) {
		try {
			File f = new File(path);
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return f;
		} catch (IOException e) {
			logd(TAG, "writeFile:" + e.getMessage());
			return null;
		}
	}

	// ---- hash / crypto

	/** 32-char lower-case hex, as anzhi.Des3Util.getMd5. */
	public static String md5(String s) {
		try {
			byte[] digests = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuffer buffer = new StringBuffer();
			for (int offset = 0; offset < digests.length; offset++) {
				String hex = Integer.toHexString(digests[offset] & 0xff);
				buffer.append(hex.length() == 1 ? "0" : "").append(hex);
			}
			return buffer.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** AES/CBC/PKCS5Padding, key = MD5 bytes of {@code key}, random IV put before the cipher text, Base64 (no wrap). */
	public static String encrypt(String plain, String key) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] data = aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes("UTF-8"));
			byte[] out = new byte[16 + data.length];
			System.arraycopy(iv, 0, out, 0, 16);
			System.arraycopy(data, 0, out, 16, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			logd(TAG, "encrypt:" + e.getMessage());
			return null;
		}
	}

	/** Inverse of {@link #encrypt}; null for null input, other keys or broken text. */
	public static String decrypt(String cipher, String key) {
		if (TextUtils.isEmpty(cipher))
			return null;
		try {
			byte[] in = Base64.decode(cipher, Base64.NO_WRAP);
			byte[] iv = new byte[16];
			System.arraycopy(in, 0, iv, 0, 16);
			return new String(aes(Cipher.DECRYPT_MODE, key, iv).doFinal(in, 16, in.length - 16), "UTF-8");
		} catch (Exception e) {
			logd(TAG, "decrypt:" + e.getMessage());
			return null;
		}
	}

	private static Cipher aes(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	/** RSA/ECB/PKCS1Padding with a Base64 X.509 public key; Base64 (no wrap), null on failure. */
	public static String encryptByPublic(String data, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			logd(TAG, "encryptByPublic:" + e.getMessage());
			return null;
		}
	}

	// ---- device ids / SIM

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			logd(TAG, "getImsi:" + e.getMessage());
			return null;
		}
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none/other (by MCC+MNC). */
	public static int getSimTypeByImsi(String imsi) {
		if (imsi == null || imsi.length() < 5)
			return 0;
		String plmn = imsi.substring(0, 5);
		if ("46000".equals(plmn) || "46002".equals(plmn) || "46007".equals(plmn) || "46008".equals(plmn))
			return 1;
		if ("46001".equals(plmn) || "46006".equals(plmn) || "46009".equals(plmn))
			return 2;
		if ("46003".equals(plmn) || "46005".equals(plmn) || "46011".equals(plmn))
			return 3;
		return 0;
	}

	public static int getSimType(Context context) {
		return getSimTypeByImsi(getLocalSimOperator(context));
	}

	/** The SIM does not tell its province: "00" (unknown) lets ConfigFetchThread look it up from the line number. */
	public static String getSimProvince(Context context) {
		return "00";
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalDeviceId(Context context) {
		try {
			String id = telephony(context).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			logd(TAG, "getLocalDeviceId:" + e.getMessage());
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			logd(TAG, "getLocalMacAddress:" + e.getMessage());
			return "";
		}
	}

	public static String getLocalNetworkTypeName(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info == null || info.getTypeName() == null ? "" : info.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalSimOperator(Context context) {
		try {
			String operator = telephony(context).getSimOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	/** Name-based UUID of the Android id (stable per device and app signing key). */
	public static String getDeviceUuid(Context context) {
		String androidId = getLocalAndroidId(context);
		return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
	}

	// ---- app info / resources by name

	public static String getResourcesString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/** Application meta-data as text, null when absent. */
	public static String getMetadata(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null || !meta.containsKey(key) ? null : String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getApplicationName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static String getApplicationVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getApplicationIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	public static Intent getLauncherIntent(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Class of the launcher activity; the activity's own class when it cannot be found. */
	public static Class<?> getMainClass(Activity activity) {
		try {
			return Class.forName(getLauncherIntent(activity).getComponent().getClassName());
		} catch (Exception e) {
			return activity.getClass();
		}
	}

	public static String getProcessName(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes != null)
			for (ActivityManager.RunningAppProcessInfo process : processes)
				if (process.pid == android.os.Process.myPid())
					return process.processName;
		return null;
	}

	/** The downloader's storage: app-specific external files, writable without permission; null when none is mounted. */
	public static boolean isWrite(Context context) {
		return context.getExternalFilesDir(null) != null;
	}
}
