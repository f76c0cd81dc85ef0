/*
 * Connects the anfan SDK to the BeldelinProxyStub interface, turning SDK login and payment
 * callbacks into Beldelin listener calls. init must run first: it reads the private key, the app
 * id and the optional floating-window flag from proxy metadata, and it sets beldelinProxy, which
 * purchase and reLogin dereference. Login goes from the SDK's success callback into
 * Beldelin.thirdPartyLogin, and the server result is forwarded to the caller's listener. A
 * purchase fetches an order id, opens the SDK payment screen on the UI thread and raises
 * payFinished. The next onResume then reports completion to the saved dialog listener.
 */
package com.beldelin.platform.android.gamecenter.anfan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.anfeng.pay.AnFanLogin;
import com.anfeng.pay.AnFanPayMainFx;
import com.anfeng.pay.AnFanPayService;
import com.anfeng.pay.AnFanUserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4anfan implements BeldelinProxyStub{

	BeldelinProxy beldelinProxy;

	private String appid;
	private Beldelin.PurchaseDialogListener purchaseDialogListener;
	private boolean showWindow = true;

	@Override
	public void doLogin (final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "login");
		AnFanPayMainFx.anfanLogin(activity);
		AnFanLogin.setOnLoginSuc(new AnFanLogin.OnLoginSuc(){
			@Override
			public void onLoginSuc(String uid, String uuid, String ucid) {
				List<String> paramsList = new ArrayList<String>();
				// Each entry already holds the key, the quote-colon-quote separator and the value,
				// so listToJson receives ready-made key/value fragments; appid is appended as
				// "null" if init never set it.
				paramsList.add("uid\":\"" + uid);
				paramsList.add("uuid\":\"" + uuid);
				paramsList.add("ucid\":\"" + ucid);
				paramsList.add("appId\":\"" + appid);
				String loginJsonStr = BeldelinUtil.listToJson(paramsList);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				// The progress dialog shown above is hidden only inside this callback, so the
				// callback must run for the dialog to close.
				Beldelin.thirdPartyLogin(activity, loginJsonStr, "anfan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener(){

					@Override
					public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(code, msg, beldelinEntity);
					}
				});
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "exit");
		// No exit dialog is shown here; the caller is told straight away to handle exit itself.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "init");
		String privateKey = beldelinProxy.getMetaData().getString(
				"Beldelin.anfan.paivate_key");
		// String.valueOf lets a numeric metadata value become text; a missing key yields the
		// string "null".
		this.appid = String.valueOf(beldelinProxy.getMetaData().get("ANFAN_VID"));
		// When the key is absent, showWindow keeps its default of true, so the floating window is
		// on unless metadata turns it off.
		if(beldelinProxy.getMetaData().containsKey("Beldelin.isShowWindow")) {
			this.showWindow = beldelinProxy.getMetaData().getBoolean("Beldelin.isShowWindow");
		}
		AnFanUserInfo.getInstance().setPrivateKey(privateKey);
		callback.onComplete(0,"finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}


	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onResume");
		// Paired with stopWindow in onStop, so the window follows the activity's visible period.
		if(showWindow) {
			AnFanPayMainFx.startWindow(activity);
		}
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onResume isPayFinish:"+payFinished);
		// payFinished is raised as soon as the payment screen opens, so the first resume
		// afterwards reports code 0 whatever the payment outcome was; clearing it first keeps
		// later resumes from reporting again.
		if(payFinished){
			payFinished = false;
			if(purchaseDialogListener != null){
				purchaseDialogListener.onComplete(0, "anfan payment onfinish");
			}
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "onStop");
		if(showWindow) {
			AnFanPayMainFx.stopWindow(activity);
		}
	}
	/**
	 * Written on the UI thread in purchase's runnable and read in onResume.
	 */
	boolean payFinished = false;
	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int appRate, String productCode, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "purchase:" + itemName + "," + price + "," + appRate + "," + productCode);
		// Kept in a field because completion is reported later from onResume, not from the order
		// callback.
		this.purchaseDialogListener = purchaseDialogListener;
		Beldelin.prepareSingleChannelPurchase(activity, productCode, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("anfan", new Beldelin.GetOrderListener(){

			@Override
			public void onComplete(int ret, String msg, BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (ret == 0) {
					String orderJsonStr = beldelinDataEntity.getData();
					try {
						// A response without order_id lands in the catch below and is reported as
						// -1.
						final String orderId = BeldelinUtil.parseJson(orderJsonStr).getString("order_id");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// price is in cents and divided as an int, so 1999 becomes 19 and
								// formats as "19.00"; the pattern always gives two decimals.
								DecimalFormat format = new DecimalFormat("##0.00");
								AnFanPayMainFx.toAnFanPay(activity, format.format(price / 100), Beldelin.ANFAN_PAYMENT_INTERFACE, orderId, itemName, itemName);
								payFinished = true;
								// SDK success goes to the proxy's purchaseListener with the uid as
								// its message, separate from the dialog listener that onResume
								// uses.
								AnFanPayService.setOnPaySuc(new AnFanPayService.OnPaySuc() {
									@Override
									public void paySuc(String uid) {
										BeldelinToastUtil.showMessage(activity, "充值成功");
										if (beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, uid);
										}
									}
								});
							}
						});
					} catch (JSONException e1) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A non-zero order result is shown to the user and passed on unchanged.
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(ret, msg);
				}

			}
		});
	}


	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anfan", "reLogin");
		// 显示切换用户页面
		AnFanPayMainFx.anfanChange(activity);
		// The logout listener is told before the new login starts; beldelinProxy must already be
		// set by init.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}
}
