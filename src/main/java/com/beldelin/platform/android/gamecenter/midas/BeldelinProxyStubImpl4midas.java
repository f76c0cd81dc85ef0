/*
 * Connects the host's stub lifecycle to WGPlatform and APMidasPayAPI. init copies app identifiers
 * from the proxy's metadata bundle into an MsdkBaseInfo and starts WGPlatform. It then either
 * closes an activity started for a WeChat callback, or passes the intent to handleCallback and
 * reports success. doLogin only configures the Midas payment API from metadata flags, and purchase
 * requests a server order through Beldelin.getOrder. init has to run first, because doLogin and
 * reLogin read the metaData and beldelinProxy fields it sets.
 */
package com.beldelin.platform.android.gamecenter.midas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel stub for the Tencent MSDK / Midas SDK.
 */
public class BeldelinProxyStubImpl4midas implements BeldelinProxyStub {

	/**
	 * Set in init; reLogin reads its logoutListener.
	 */
	private BeldelinProxy beldelinProxy;

	/**
	 * Built in init from metadata and passed to WGPlatform.Initialized.
	 */
	private MsdkBaseInfo baseInfo;

	/**
	 * Proxy metadata kept from init; doLogin reads isTest and logEnable from it, so calling
	 * doLogin before init meets a null field.
	 */
	private Bundle metaData;

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "init");
		beldelinProxy = BeldelinProxy.getInstance();
		metaData = beldelinProxy.getMetaData();

		baseInfo = new MsdkBaseInfo();
		// String.valueOf turns a missing key into the text "null" rather than a null reference.
		baseInfo.qqAppId = String.valueOf(metaData
				.get("Beldelin.midas.qqAppId"));
		baseInfo.qqAppKey = String.valueOf(metaData
				.get("Beldelin.midas.qqAppKey"));
		baseInfo.wxAppId = String.valueOf(metaData
				.get("Beldelin.midas.wxAppId"));
		// offerId falls back to qqAppId when no offerId key is present; for example, with only
		// qqAppId "X" configured, both fields become "X".
		baseInfo.offerId = metaData.containsKey("Beldelin.midas.offerId")?String.valueOf(metaData.get("Beldelin.midas.offerId")):baseInfo.qqAppId;
		
		// WGPlatform is initialized before handleCallback runs below.
		WGPlatform.Initialized(activity, baseInfo);
		WGPlatform.WGSetPermission(16777215);
		
		//do nothing if this init with callback data of wxlogin
		String extraData = activity.getIntent().getStringExtra("wx_callback");
		// A non-empty wx_callback extra finishes the activity and returns without calling the init
		// callback.
		if (!TextUtils.isEmpty(extraData)) {
			activity.finish();
			return;
		}else{
			try {
				// Exceptions here are only printed, so init still reports success.
				WGPlatform.handleCallback(activity.getIntent());
				BeldelinUtil.logd("KunlunProxyStubImpl4midas", "游戏页面onCreate,已执行WGPlatform.handleCallback(this.getIntent());");
			} catch (Exception e) {
				e.printStackTrace();
			}

			callback.onComplete(0, "init finish");
		}
	}

	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "login");
		// Runs on every login and relogin; the listener is not called here.
		APMidasPayAPI.init(activity);
		// Bundle.getBoolean gives false for a missing key, so absent flags select "release" with
		// logging off.
		APMidasPayAPI.setEnv(metaData.getBoolean("Beldelin.midas.isTest")?"test":"release");
		APMidasPayAPI.setLogEnable(metaData.getBoolean("Beldelin.midas.logEnable"));
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int appRate, final String extra,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "purchase:" + itemName
				+ "," + price + "," + appRate + "," + extra);
		
		Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
		
		BeldelinToastUtil.showProgressDialog(activity, "","加载中……");
		// Every outcome hides the progress dialog first; a non-zero resultCode is shown as a toast
		// and forwarded unchanged to the listener.
		Beldelin.getOrder("midas",new Beldelin.GetOrderListener() {
			public void onComplete(int resultCode,String resultString, BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (resultCode==0) {
					String jsonString = beldelinDataEntity.getData();
					try {
						JSONObject orderJsonObject = BeldelinUtil.parseJson(jsonString);
						// fails with JSONException when the order id is missing
						orderJsonObject.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// the order is only fetched; no Midas payment is launched here
								System.currentTimeMillis();
							}
						});
					} catch (JSONException e) {
						// A parse failure or a missing order_id both end in code -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, resultString);
					listener.onComplete(resultCode, resultString);
				}
			}
		});
	}


	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onStop");
		// onStop and onRestart are the only lifecycle hooks forwarded to WGPlatform.
		WGPlatform.onStop();
	}
	
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onRestart");

		WGPlatform.onRestart();
	}

	@Override
	public void reLogin(Activity activity,final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "relogin");
		// Order: platform logout, then the "logout" notice to any logout listener, then doLogin to
		// repeat the Midas setup.
		Beldelin.logout(activity);
		if (beldelinProxy.logoutListener!=null) {
			beldelinProxy.logoutListener.onLogout("logout");
		}
		doLogin(activity,listener);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onPause");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onResume");
	}

	@Override
	public void exit(Activity activity,
			final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "exit");
		// No exit dialog is shown; the caller is told so at once.
		exitCallback.onNodialog();
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4midas", "onCreate");
	}

}
