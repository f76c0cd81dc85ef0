/*
 * Picks an SMS billing channel at startup, loads the carrier subclass named after it by
 * reflection, and sends payments through that instance. startInit reads the channel from metadata
 * or an asset marker. When the merge flag is set, it posts main-looper messages that start a
 * ConfigFetchThread and then poll every 500 ms until the thread sets configReady or the tenth tick
 * arrives. The static channel, simType, province, chinaMobileConfig, configReady and instance
 * fields are shared with that thread, which may itself switch channel and instance. smsPay then
 * calls the instance's danjiPay or netPay hooks, which do nothing in this class.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BeldelinSmsProxy implements BeldelinProxyStub {
	/**
	 * Suffix appended to the carrier class name, such as "unicom" giving BeldelinSmsProxy4unicom;
	 * rewritten by startInit and ConfigFetchThread.
	 */
	static String channel = "";
	/**
	 * Set from the IMSI in startInit; getChannel branches on the values 1, 3 and 0, and other code
	 * checks 2.
	 */
	static int simType = 0;
	/**
	 * "00" marks an unknown province; config lists are matched against it by substring.
	 */
	static String province = "";
	/**
	 * Channel detected at startup; getChannel falls back to it for simType 1, and for simType 0
	 * without the wostore flag.
	 */
	private static String defaultChannel = "";
	/**
	 * Raw JSON config text, cached or downloaded, keyed by app version name or "default".
	 */
	static String chinaMobileConfig = "";
	/**
	 * Set by ConfigFetchThread to end startInit's polling loop early.
	 */
	static boolean configReady = false;
	/**
	 * Message left by the most recent getChannel call, read through getMessage.
	 */
	private static String msg = "";
	
	/**
	 * Shared carrier instance; it is replaced only under the BeldelinSmsProxy.class lock, which
	 * ConfigFetchThread also takes.
	 */
	static BeldelinSmsProxy instance = null;
	
	static void startInit(final Activity activity, final Beldelin.initCallback callback) {
		BeldelinToastUtil.showProgressDialog(activity, "", "\u52a0\u8f7d\u4e2d\u2026\u2026");
		
		final boolean mergeSmsSdk = Beldelin.metaData.getBoolean("Beldelin.mergeSmsSdk");
		channel = defaultChannel = detectChannel(activity);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Ticks 0 to 9 arrive 500 ms apart, so the loop waits about 5 s at most before
				// tick 10 selects the channel, unless configReady ends it sooner.
				if (msg.what < 10 && !configReady) {
					if (msg.what == 0) {
						configReady = false;
						String imsi = BeldelinUtil.getImsi(activity);
						simType = BeldelinUtil.getSimTypeByImsi(imsi);
						// A zero simType skips the province lookup and stores "00", so
						// ConfigFetchThread will not query the area service.
						if(simType > 0) {
							province = BeldelinUtil.getSimProvince(activity);
						} else {
							province = "00";
						}
						new ConfigFetchThread(activity, imsi).start();
					}
					// Schedules the next tick; each tick after 0 only checks configReady again.
					sendEmptyMessageDelayed(msg.what + 1, 500);
				} else {
					// 合并sdk时按配置重新选择channel，否则直接使用检测到的channel
					if (mergeSmsSdk) {
						// Recomputed from the SIM type and the downloaded config; without the
						// merge flag the detected channel is kept as is.
						channel = getChannel(activity);
					}
					if (!TextUtils.isEmpty(channel)) {
						synchronized(BeldelinSmsProxy.class) {
							String className = "com.beldelin.platform.android.carrier.BeldelinSmsProxy4" + channel;
							// The instance is reloaded only when the class differs, so an instance
							// already set up by the fetch thread is kept.
							if (instance == null || !className.equals(instance.getClass().getName())) {
								try {
									// The class needs a public no-argument constructor and must
									// extend this class; otherwise the exception is only logged.
									instance = (BeldelinSmsProxy)Class.forName(className).newInstance();
									Log.i("BeldelinSmsProxy", "load channel:" + channel);
								} catch (Exception e) {
									Log.e("BeldelinSmsProxy", "load class error:" + e.getMessage(), e);
								}
							}
						}
					}
					// If loading failed but an earlier instance exists, that earlier instance is
					// initialized instead; -1 is reported only when none was ever loaded.
					if (instance != null) {
						instance.init(activity, callback);
					} else {
						callback.onComplete(-1, "load channel error");
					}
					BeldelinToastUtil.hideProgressDialog();
				}
			}
		};
		
		if (!TextUtils.isEmpty(channel)) {
			// Without the merge flag, sending 10 skips the config fetch and selects the channel
			// immediately.
			handler.sendEmptyMessage(mergeSmsSdk ? 0 : 10);
		} else {
			BeldelinToastUtil.hideProgressDialog();
			// An empty channel is reported as result 0, and no carrier instance is loaded.
			callback.onComplete(0, "no channel");
		}
	}
	
	/**
	 * Application-time setup. It runs only in merge mode or for the cmgame or unicom channels, and
	 * only in the main process, where the process name equals the package name.
	 */
	static void initCarrierSdk(Application application) {
		final boolean mergeSmsSdk = Beldelin.metaData.getBoolean("Beldelin.mergeSmsSdk");
		channel = Beldelin.metaData.getString("Beldelin.smsChannel");
		if (!mergeSmsSdk && !"cmgame".equals(channel) && !"unicom".equals(channel)) {
			return;
		}
		if (!application.getPackageName().equals(BeldelinUtil.getProcessName(application))) {
			return;
		}
		System.loadLibrary("megjb");
		boolean isWoStore = Beldelin.metaData.getBoolean("wostore_billing_otherpay");
		if (mergeSmsSdk) {
			 int simType = BeldelinUtil.getSimType(application);
			 // In merge mode a simType of 2 forces the unicom SDK setup, even when the wostore
			 // flag is off.
			 isWoStore = (simType == 2) ? true : isWoStore;
		}
		if (isWoStore || "unicom".equals(channel)) {
			try {
				// Reflection keeps this class free of a compile-time link to the carrier class;
				// any failure, including a missing class, is swallowed.
				Class<?> clazz = Class.forName("com.beldelin.platform.android.carrier.BeldelinSmsProxy4unicom");
				Method method = clazz.getDeclaredMethod("initSDK", new Class[] { Application.class });
				if (method != null) {
					method.invoke(clazz, new Object[] { application });
				}
			} catch (Exception e) {}
		}
	}

	public static String getChannel() {
		return channel;
	}
	
	/**
	 * Starts from a carrier picked by simType, then lets the config block that carrier for the
	 * province. Example: simType 1, defaultChannel "mobile", province "12", and a config with
	 * "default": {"mobile": "12,15", "cmgame": ""}. Mobile is blocked and cmgame is not, so the
	 * result is "cmgame" if hasMmPurchaseSdk holds, otherwise "unicom".
	 */
	static String getChannel(Context context) {
		String smsChannel = "";
		// Cleared on each call so a message from an earlier selection does not linger.
		msg = "";
		
		if (simType == 1) { // 移动
			smsChannel = defaultChannel;
		} else if (simType == 3) { // 电信
			smsChannel = "telecom";
		} else { // 联通，手机没有sim卡
			smsChannel = "unicom";
		}
		boolean isWoStore = Beldelin.metaData.getBoolean("wostore_billing_otherpay");
		if (simType == 0 && !isWoStore) {
			smsChannel = defaultChannel;
		}
		
		if (!TextUtils.isEmpty(chinaMobileConfig)) {
			JSONObject json = null;
			try {
				JSONObject config = "".equals(chinaMobileConfig) ? null : BeldelinUtil.parseJson(chinaMobileConfig);
				String versionName = BeldelinUtil.getApplicationVersion(context);
				// An entry for the current version name takes precedence over "default".
				json = (config != null && config.has(versionName)) ? config.optJSONObject(versionName) : null;
				if (json == null) {
					json = (config != null && config.has("default")) ? config.optJSONObject("default") : null;
				}
				if (json != null) {
					String mobile = json.optString("mobile", "");
					String cmgame = json.optString("cmgame", "");
					String telecom = json.optString("telecom", "");
					String unicom = json.optString("unicom", "");
					// Matching uses contains, so a list that has "all" anywhere, or any substring
					// equal to province, blocks that carrier.
					if ("mobile".equals(smsChannel) && (mobile.contains(province) || mobile.contains("all"))) {
						if (cmgame.contains(province) || cmgame.contains("all") || !hasMmPurchaseSdk(context)) {
							smsChannel = "unicom";
						} else {
							smsChannel = "cmgame";							
						}
					} else if ("cmgame".equals(smsChannel) && (cmgame.contains(province) || cmgame.contains("all"))) {
						// The switch to mobile also requires the iridver.dat asset.
						if (mobile.contains(province) || mobile.contains("all") || !hasIridverFile(context)) {
							smsChannel = "unicom";
						} else {
							smsChannel = "mobile";
						}
					} else if ("telecom".equals(smsChannel) && (telecom.contains(province) || telecom.contains("all"))) {
						smsChannel = "unicom";
					} else if ("unicom".equals(smsChannel) && (unicom.contains(province) || unicom.contains("all"))) {
						msg = json.optString("msg", "");
						if (msg.equals("")) {
							msg = "\u652f\u4ed8\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u6216\u9009\u62e9\u5176\u5b83\u6863\u4f4d";
						}
					}
					
					// Ending on unicom for a simType other than 2, without the wostore flag, also
					// sets the message, whether or not unicom was blocked.
					if (simType != 2 && "unicom".equals(smsChannel) && !isWoStore) { // 中国联通 
						msg = json.optString("msg", "");
						if (msg.equals("")) {
							msg = "\u652f\u4ed8\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u6216\u9009\u62e9\u5176\u5b83\u6863\u4f4d";
						}
					}
				}
			} catch (Exception ignore) {
			}
		}
		return smsChannel;
	}
	
	/**
	 * The metadata channel is used unless the asset "kl_mobile" exists; open throws IOException
	 * when the asset is absent.
	 */
	private static String detectChannel(Context context) {
		String smsChannel = Beldelin.metaData.getString("Beldelin.smsChannel");
		try {
			InputStream in = context.getResources().getAssets().open("kl_mobile");
			if (in != null) {
				in.close();
				smsChannel = "mobile";
			}
		} catch (IOException e) {
		}
		return smsChannel;
	}
	
	/**
	 * Returns true only if all three hold: the Purchase class loads, an mmiap.xml resource has a
	 * line containing "ProgramId", and the beldelin_mm_appid string resource exists.
	 */
	private static boolean hasMmPurchaseSdk(Context context) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName("mm.purchasesdk.Purchase");
		} catch (ClassNotFoundException e) {
		}
		boolean hasConfigXml = false;
		InputStream is = context.getClass().getClassLoader().getResourceAsStream("mmiap.xml"); 
		if (is != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				while (reader.ready()) {
					String line = reader.readLine();
					if (line.contains("ProgramId")) {
						hasConfigXml = true;
						break;
					}
				}
				reader.close();
			} catch (IOException ignore) {
			} 
		}
		return clazz != null && hasConfigXml && BeldelinUtil.getResourcesString(context, "beldelin_mm_appid") != null;
	}
	
	/**
	 * Opening the asset is only a presence test; IOException means absent.
	 */
	private static boolean hasIridverFile(Context context) {
		boolean hasFile = false;
		try {
			InputStream in = context.getResources().getAssets().open("iridver.dat");
			if (in != null) {
				in.close();
				hasFile = true;
			}
		} catch (IOException e) {
		}
		return hasFile;
	}
	
	static String getMessage() {
		return msg;
	}
	
	static BeldelinSmsProxy getInstance() {
		return instance;
	}

	/**
	 * Per instance; set by init, and checked by smsPay before it pays.
	 */
	protected boolean hasInit = false;
	
	/**
	 * Payment hooks that do nothing here, leaving the listener uncalled.
	 */
	protected void danjiPay(Activity activity, String itemName, String itemCode,int sdkPrice, Beldelin.PurchaseListener listener) {}
	protected void netPay(Activity activity, String itemName, String itemCode,int sdkPrice, Beldelin.PurchaseListener listener) {}
	
	public void smsPay(final Activity activity, 
			final String itemName, 
			final String itemCode,	
			final int sdkPrice, 
			final Beldelin.PurchaseListener listener) {
		String TAG = "BeldelinSmsProxy";
		BeldelinUtil.logd(TAG, "smsPay:" + itemName + ":itemCode:" + itemCode + ":price:" + sdkPrice);
		BeldelinToastUtil.showProgressDialog(activity, "", "\u8bf7\u7a0d\u540e\u2026\u2026");
		// When not initialized, smsPay runs init and then retries with the same arguments; this
		// class's init sets hasInit, so the retry takes the payment branch.
		if (!hasInit) {
			init(activity, new Beldelin.initCallback() {
				@Override
				public void onComplete(int resultCode, Object obj) {
					smsPay(activity, itemName, itemCode, sdkPrice, listener);
				}
			});
		}else{
			// Resolves to the static no-argument getChannel, which returns the current channel
			// without recomputing it.
			final String channel = getChannel();
			Beldelin.PAY_PARTENERS_ORDER_ID = itemCode;
			// Example: channel "unicom" and itemCode "gold10" look up
			// "beldelin_paycode_unicom_gold10"; if that resource is missing, itemCode itself is
			// the paycode.
			String paycode = BeldelinUtil.getResourcesString(activity, "beldelin_paycode_" + channel + "_" + itemCode);
			if (paycode == null) {
				paycode = itemCode;
			}
			final String udid = Beldelin.getOpenUDID(activity);
			if (BeldelinProxy.getInstance().getMetaData().getBoolean("Beldelin.isNetGame")) {
				netPay(activity, itemName, paycode,sdkPrice,listener);
			} else {
				// Each entry joins a key and value with quote-colon-quote; BeldelinUtil.listToJson
				// turns the list into PAY_ORDER_EXT.
				List<String> list = new ArrayList<String>();
				list.add("itemName\":\"" + itemName);
				list.add("itemCode\":\"" + itemCode);
				list.add("price\":\"" + sdkPrice);
				list.add("channel\":\"" + channel);
				list.add("udid\":\"" + udid);
				list.add("package\":\"" + activity.getPackageName());
				Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(list);
				// The order callback is empty, and danjiPay starts without waiting for the order
				// result.
				Beldelin.getOrder("sms", new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int resultCode, String orderid, BeldelinDataEntity data) {}
				});
				danjiPay(activity, itemName, paycode, sdkPrice, new Beldelin.PurchaseListener() {
					@Override
					public void onComplete(int resultCode, String responseData) {
						// On success the purchase is recorded with a timestamped bundle and
						// itemCode is reported; other results pass through unchanged.
						if (resultCode == 0) {
							// 计费成功
							Bundle bundle=new Bundle();
							bundle.putString("channel", channel);
							bundle.putString("price", sdkPrice+"");
							bundle.putString("item_name", itemName);
							bundle.putString("goods_id", itemCode);
							bundle.putString("udid", udid);
							bundle.putString("time",  System.currentTimeMillis()+"");
							BeldelinOrderListUtil.getInstance(activity).platFormPurchase(bundle,null);	
							listener.onComplete(0, itemCode);	
						}else{
							listener.onComplete(resultCode, responseData);
						}
					}
				});
			}
			
			// The dialog is hidden right after the payment is dispatched, not when it completes.
			BeldelinToastUtil.hideProgressDialog();
		}
	}
	
	@Override
	public void init(Activity context, Beldelin.initCallback callback) {
		BeldelinUtil.logd("BeldelinSmsProxy", "init");
		hasInit = true;
		callback.onComplete(0, "");
	}

	@Override
	public void exit(Activity context, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("BeldelinSmsProxy", "exit");
		// No exit dialog is offered, so the caller handles exit itself.
		callback.onNodialog();
	}

	@Override
	public void purchase(Activity context, String itemName, int count,
			int sdkPrice, String orderinfo, Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("BeldelinSmsProxy", "activity:" + context.toString() + "purchase:" + itemName + "," + count + "," + sdkPrice + "," + orderinfo);
		// Purchase is handed to the shared app-pay flow after the order info and listener are
		// prepared.
		Beldelin.prepareSingleChannelPurchase(context, orderinfo, listener);
		Beldelin.appPay(context, itemName, sdkPrice);
	}

	@Override
	public void doLogin(Activity context, Beldelin.LoginListener listener) {
		Beldelin.appLogin(context, listener);
	}

	@Override
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onActivityResult:" + requestCode + ":resultCode:" + resultCode + ":data:" + data);
	}

	@Override
	public void reLogin(Activity context, Beldelin.LoginListener listener) {
		// Logs out, notifies any registered logout listener, then starts a fresh login.
		Beldelin.logout(context);
		if(BeldelinProxy.getInstance().logoutListener!=null){						
			BeldelinProxy.getInstance().logoutListener.onLogout("success");
		}
		Beldelin.appLogin(context, listener);
	}

	@Override
	public void onCreate(Application context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "ApplicationOnCreate");
	}

	@Override
	public void onResume(Activity context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onResume");
	}

	@Override
	public void onRestart(Activity context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onRestart");
	}

	@Override
	public void onPause(Activity context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onPause");
	}

	@Override
	public void onStop(Activity context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onStop");
	}

	@Override
	public void onDestroy(Activity context) {
		BeldelinUtil.logd("BeldelinSmsProxy", "onDestroy");
	}

}
