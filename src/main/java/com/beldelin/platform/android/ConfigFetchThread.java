/*
 * Background worker started by startInit. It loads the cached config, fills in an unknown
 * province, and downloads the channel config, first from the main URL and then from the test URL.
 * It stores the config and then reselects the channel and carrier instance. It writes
 * BeldelinSmsProxy's static fields directly and sets configReady so startInit stops polling. If
 * both the gameCode and channel metadata are empty, it shows a toast and returns without setting
 * configReady, so startInit waits out all its ticks.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.common.ImsiUtil;

import org.json.JSONObject;

final class ConfigFetchThread extends Thread  {
	final private Context context;
	final private String imsi;

	ConfigFetchThread(Context context, String imsi) {
		this.context = context;
		this.imsi = imsi;
	}
	
	public void run() {
		final SharedPreferences preferences = context.getSharedPreferences("BeldelinSmsProxy", Context.MODE_PRIVATE);
		// The cached config is in place before the download, so getChannel still has data if the
		// download fails.
		BeldelinSmsProxy.chinaMobileConfig = preferences.getString("chinamobile_config", "");
		
		String mobilePhoneNo = null;
		// A province already cached for this line number, under "area_" plus the number, avoids a
		// network lookup.
		if (BeldelinSmsProxy.simType > 0 && "00".equals(BeldelinSmsProxy.province)) { // 获取省份信息
			mobilePhoneNo = ImsiUtil.getLineNumber(imsi);
			BeldelinSmsProxy.province = preferences.getString("area_" + mobilePhoneNo, "00");	
		}
		
		// 获取配置信息
		String productId = String.valueOf(Beldelin.metaData.get("Beldelin.productId"));
		String channel = Beldelin.metaData.getString("Beldelin.gameCode");
		if (ImsiUtil.isStringEmpty(channel)) {
			channel = Beldelin.metaData.getString("Beldelin.channel");
		}
		if (ImsiUtil.isStringEmpty(channel)) {
			BeldelinToastUtil.showMessage(context, "请配置Kunlun.gameCode为渠道编码");
		} else {
			// Example: productId "1001" and channel "abc" give "1001/abc.html?t=" followed by the
			// current millis; the timestamp makes each request URL unique.
			String configPath = productId + "/" + channel + ".html?t=" + System.currentTimeMillis();
			String configUrl = Beldelin.metaData.getString("Beldelin.smsConfigUrl", "https://f-cn-1.paysdk.example/pt/v6/sdkapi/sms/") + configPath;
			String testUrl = Beldelin.metaData.getString("Beldelin.smsConfigTestUrl", "https://static.paysdk.example/sdkapi/sms/") + configPath;
			String text = "";
			try {
				text = BeldelinUtil.openUrl(configUrl, "GET", null, "");
			} catch (Exception e) {
			}
			// Text counts as valid only if it starts with "{" and ends with "}"; if the request
			// throws, text stays empty and the test URL is tried.
			if (!text.startsWith("{") || !text.endsWith("}")) {
				try {
					text = BeldelinUtil.openUrl(testUrl, "GET", null, "");
				} catch (Exception e) {
				}
			}
			
			// 下载失败，获取省份信息后，返回
			if (!text.startsWith("{") || !text.endsWith("}")) {
				// Readiness is set even on failure so polling ends; the channel from startInit is
				// then kept.
				BeldelinSmsProxy.configReady = true;
				
				JSONObject json = null;
				if (BeldelinSmsProxy.simType > 0 && "00".equals(BeldelinSmsProxy.province)) { // 获取省份信息
					try {
						if (mobilePhoneNo != null) {
							text = BeldelinUtil.openUrl(Beldelin.metaData.getString("Beldelin.mobileAreaUrl", "https://api.mobilearea.paysdk.example/?m=") + mobilePhoneNo, "GET", null, "");
							if (!"".equals(text)) {
								json = BeldelinUtil.parseJson(text);
							}
							if (json.getInt("retcode") == 0 && !ImsiUtil.isStringEmpty(json.getString("data"))) {
								BeldelinSmsProxy.province = json.getString("data");
								// The looked-up province is cached per line number for later
								// starts.
								preferences.edit().putString("area_" + mobilePhoneNo, BeldelinSmsProxy.province).commit();
							}
						}
					} catch (Exception ignore) {
					}
				}
				
				return;
			}

			BeldelinSmsProxy.chinaMobileConfig = text;

			// 保存配置文件
			preferences.edit().putString("chinamobile_config", text).commit();
			// The area lookup runs only when the config text has no quoted "00" anywhere.
			if (!text.contains("\"00\"")) { 
				JSONObject json = null;
				if (BeldelinSmsProxy.simType > 0) {
					if ("00".equals(BeldelinSmsProxy.province)) { // 获取省份信息
						try {
							if (mobilePhoneNo != null) {
								text = BeldelinUtil.openUrl(Beldelin.metaData.getString("Beldelin.mobileAreaUrl", "https://api.mobilearea.paysdk.example/?m=") + mobilePhoneNo, "GET", null, "");
								if (!"".equals(text)) {
									json = BeldelinUtil.parseJson(text);
								}
								if (json.getInt("retcode") == 0 && !ImsiUtil.isStringEmpty(json.getString("data"))) {
									BeldelinSmsProxy.province = json.getString("data");
									preferences.edit().putString("area_" + mobilePhoneNo, BeldelinSmsProxy.province).commit();
								}
							}
						} catch (Exception ignore) {
						}
					}
				}
			}
			String ch = BeldelinSmsProxy.getChannel(context);
			if (!BeldelinSmsProxy.channel.equals(ch)) {
				// A "mobile" result is replaced by "unicom" here.
				BeldelinSmsProxy.channel = "mobile".equals(ch) ? "unicom" : ch;
				if (!TextUtils.isEmpty(BeldelinSmsProxy.channel)) {
					// Same lock and reload rule as startInit, so the two threads never swap the
					// instance concurrently.
					synchronized(BeldelinSmsProxy.class) {
						String className = "com.beldelin.platform.android.carrier.BeldelinSmsProxy4" + BeldelinSmsProxy.channel;
						if (BeldelinSmsProxy.instance == null || !className.equals(BeldelinSmsProxy.instance.getClass().getName())) {
							try {
								BeldelinSmsProxy.instance = (BeldelinSmsProxy)Class.forName(className).newInstance();
								Log.i("BeldelinSmsProxy", "load channel:" + BeldelinSmsProxy.channel);
							} catch (Exception e) {
								Log.e("BeldelinSmsProxy", "load class error:" + e.getMessage(), e);
							}
						}
					}
				}
			}
			// Set last, after the channel and instance are final, so startInit's next tick selects
			// them.
			BeldelinSmsProxy.configReady = true;
		}
	}
}
