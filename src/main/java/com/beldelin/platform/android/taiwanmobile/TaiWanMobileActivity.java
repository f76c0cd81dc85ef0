/*
 * Runs a carrier-billed purchase as a short-lived activity. onCreate reads goodsId, classifies the
 * current connection into a network type and starts SSO login. On a successful login,
 * TwmLoginListener sends twUid and goodsId to Beldelin.getOrder, keeps order_id, and on the UI
 * thread asks TwmInAppPurchase for IAP info. onReturnResult then picks the next step. An "aa"
 * result with code "0" calls callBilling, and a "billing" result with code "0" reports the
 * transaction through platFormPurchase. Other results finish the activity and call
 * Beldelin.purchaseClose. State passes between these callbacks through static fields, so a second
 * purchase overwrites the first one's values.
 */
package com.beldelin.platform.android.taiwanmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.taiwanmobile.pt.iap.inAppPurchase;
import com.twm.android.ssoutil.LoginData;
import com.twm.android.ssoutil.TWMAuth;
import com.twm.android.ssoutil.TWMAuthListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaiWanMobileActivity extends Activity {

	/**
	 * Set by the latest SSO callback and read again by callBilling for getBillingInfo.
	 */
	static LoginData loginData = null;
	/**
	 * Replaced by a new helper before each IAP request.
	 */
	static TwmInAppPurchase iapHelper = null;

	private static TWMAuth authClient;
	private static String rCode = "";

	/**
	 * Transaction id from the last onReturnResult; it feeds callBilling and is combined with
	 * orderId in the reported tid.
	 */
	private static String transId = "";
	private static String uid = "";
	private static String iapType = "";
	private static String networkType = "";
	/** Telephony manager for network detection */
	private static TelephonyManager telephonyManager;

	private Activity context;
	/**
	 * Static so the inner callbacks can read them after onCreate has returned.
	 */
	static String goodsId = "";
	static String orderId = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		authClient = new TWMAuth(600);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		final ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

		if (networkInfo != null) {
			// Only mobile data whose SIM operator equals one of the three listed codes yields "0";
			// other mobile operators and non-mobile connections yield "1".
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (telephonyManager.getSimOperator().equals("46697")
						|| telephonyManager.getSimOperator().equals("46699")
						|| telephonyManager.getSimOperator().equals("46693")) {
					networkType = "0";
				} else { // 沒有插台哥大SIM卡
					networkType = "1";
				}
			} else {
				networkType = "1";
			}
		} else {
			networkType = "3";
		}

		// Network type passed to SSO login: "0" mobile data with a matching SIM, "1" other connections, "3" no network
		authClient.getLoginData(TaiWanMobileActivity.this,
				new TwmLoginListener(), networkType);

	}

	final class TwmLoginListener implements TWMAuthListener {
		private TaiWanMobileActivity activity = TaiWanMobileActivity.this;

		@Override
		public void onError(int errCode, String errMsg, Throwable e) {

		}

		@Override
		public final void onComplete(final LoginData data) {
			loginData = data;
			// Any retCode other than "0" falls through to the finish and purchaseClose at the end
			// of this method.
			if (data.getRetCode().equals("0")) {
				{
					try {
						uid = loginData.getUid();
						List<String> params = new ArrayList<String>();
						params.add("twUid\":\"" + uid);
						params.add("goodsId\":\"" + goodsId);
						Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);
						BeldelinToastUtil.showProgressDialog(activity.context, "", "請稍等...");
						// The order callback either starts the IAP info request or, on failure,
						// shows a toast and finishes the activity.
						Beldelin.getOrder("taiwanmobile",
								new Beldelin.GetOrderListener() {
									@Override
									public void onComplete(int code, String msg, BeldelinDataEntity entity) {
										BeldelinToastUtil.hideProgressDialog();
										if (code == 0) {
											String data = entity.getData();
											try {
												JSONObject order = BeldelinUtil.parseJson(data);
												orderId = order.getString("order_id");

												// The helper is created and getIAPInfo is called
												// inside a Runnable posted to the UI thread, not
												// directly in the order callback.
												activity.runOnUiThread(new Runnable() {
													public void run() {
														iapHelper = new TwmInAppPurchase();
														iapHelper.getIAPInfo(activity, loginData, goodsId, "0", "");
													}
												});
											} catch (JSONException e) {
												BeldelinToastUtil.showMessage(activity.getApplicationContext(), "生成訂單失敗，請稍後重試");
												activity.finish();
											}
										} else {
											BeldelinToastUtil.showMessage(activity.getApplicationContext(), "生成訂單失敗" + msg + "，請重試");
											activity.finish();
										}
									}
								});
						// Returning here skips the finish and purchaseClose below, so those run
						// only after a failed login or an exception while building the order
						// request.
						return;
					} catch (Exception e) {
						Log.i("beldelinTaiWanMobileActivity", e.getMessage() + ":");
					}
				}
			}
			activity.finish();
			Beldelin.purchaseClose("TaiWanMobileActivity setLoginStatus");
		}

		@Override
		public void onLogout(int tokenId) {
			activity.finish();
			Beldelin.purchaseClose("TaiWanMobileActivity setLoginStatus");
		}
		
	}

	public class TwmInAppPurchase extends inAppPurchase {
		private TaiWanMobileActivity activity;

		public TwmInAppPurchase() {
			super();
			activity = TaiWanMobileActivity.this;
		}

		@Override
		public void onReturnResult() {
			iapType = getIAPType();
			rCode = getRCode();
			getRDesc();
			transId = getTransId();
			// "aa" with code "0" moves on to billing, and "billing" with code "0" reports the
			// payment; every other combination ends the purchase.
			if (iapType.equals("aa")) {
				if (rCode.equals("0")) {
					activity.callBilling();
				} else {
					activity.finish();
					Beldelin.purchaseClose("TaiWanMobileActivity onReturnResult");
				}
			} else {
				if (iapType.equals("billing")) {
					if (rCode.equals("0")) {
						BeldelinToastUtil.showProgressDialog(activity.context, "", "請稍等...");
						final Bundle b = new Bundle();
						b.putString("channel", "twmobile");
						b.putString("twMobileuserId", uid);
						b.putString("goods_id", goodsId);
						// The tid joins both ids with three underscores; for example, transId "T1"
						// and orderId "O9" give "T1___O9".
						b.putString("tid", (transId + "___" + orderId));
						b.putString("order_id", orderId);
						b.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
						BeldelinOrderListUtil.getInstance(activity.getApplicationContext()).platFormPurchase(b, 
								new Beldelin.PurchaseListener() {
									@Override
									public void onComplete(int code, String msg) {
										BeldelinToastUtil.hideProgressDialog();
										if (code == 0) {
											BeldelinUtil.logd("beldelinTaiWanMobileActivity", ":twMobilePurchasePlatForm TwMobile Pay Success.");
											BeldelinToastUtil.showMessage(activity.getApplicationContext(), "購買成功");

										}else {
											BeldelinUtil.logd("beldelinTaiWanMobileActivity", ":twMobilePurchasePlatForm TwMobile Pay error." + msg);
										}
										// The activity finishes and purchaseClose runs whether the
										// platform report succeeded or failed; only success shows
										// the toast.
										activity.finish();
										Beldelin.purchaseClose("TaiWanMobileActivity onReturnResult:[" + code + "]" + msg);
									}
								});
					} else {
						activity.finish();
						Beldelin.purchaseClose("TaiWanMobileActivity onReturnResult");
					}
				} else {
					activity.finish();
					Beldelin.purchaseClose("TaiWanMobileActivity onReturnResult3");
				}
			}
			// This check runs after the type branches above, whichever of them ran.
			if (rCode.equals("9301")) {
				activity.finish();
				Beldelin.purchaseClose("TaiWanMobileActivity onReturnResult4");
			}
		}

	}

	/**
	 * Requests check info for the stored transId using a fresh helper.
	 */
	public void callCheck() {
		iapHelper = new TwmInAppPurchase();
		iapHelper.getCheckInfo(this, transId);
	}
	
	/**
	 * Called after a successful "aa" result, so loginData and transId are already set by the login
	 * callback and onReturnResult.
	 */
	public void callBilling() {
		iapHelper = new TwmInAppPurchase();
		iapHelper.getBillingInfo(this, loginData, transId);
	}
}
