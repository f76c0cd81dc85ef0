/*
 * Connects the Beldelin platform's proxy stub contract to the GameInterface billing SDK. init must
 * run first. It reads manifest metadata to choose between Beldelin's own login and an SDK login.
 * In the SDK case it also generates a session token and stores the user id the SDK reports.
 * doLogin then either delegates to Beldelin.appLogin or forwards userId and sessionId to
 * Beldelin.thirdPartyLogin, while purchase fetches a server order and then runs
 * GameInterface.doBilling, mapping its pay codes to listener results.
 */
package com.beldelin.platform.android.gamecenter.cmgame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BeldelinProxyStubImpl4cmgame implements BeldelinProxyStub {

	/**
	 * Chosen in init from metadata; it stays false until init runs, so doLogin takes the SDK
	 * branch before then.
	 */
	private boolean loginWithBeldelin;
	/**
	 * sessionId is regenerated on every init, and userId stays empty until the SDK login callback
	 * reports code 1 or 2.
	 */
	private String userId, sessionId;
	
	/**
	 * Assigned only in init, yet reLogin and the pay callback dereference it, so init must come
	 * first.
	 */
	BeldelinProxy beldelinProxy;

	/**
	 * Draws 16 characters, each uniformly from the 62 letters and digits, so a result looks like
	 * aZ09bQ...
	 */
	private static String generateRandomSuffix() {
		final char chars[] = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
				'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
				'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
				'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
				'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4',
				'5', '6', '7', '8', '9' };

		Random random = new SecureRandom();
		StringBuffer out = new StringBuffer();
		for (int a = 0; a < 16; a++) {
			out.append(chars[random.nextInt(chars.length)]);
		}
		return out.toString();
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "doLogin");
		// Both paths depend on fields filled by init.
		if (loginWithBeldelin) {
			Beldelin.appLogin(activity, listener);
		} else {
			// An empty userId means the SDK login has not succeeded, so code 100 is reported
			// without contacting the server.
			if (TextUtils.isEmpty(userId)) {
				listener.onComplete(100, "登录失败，请重启游戏", null);
			} else {
				List<String> params = new ArrayList<String>();
				// Each entry is a key and a value joined by \":\" with the outer quotes left off,
				// so pid and 12 become pid\":\"12; listToJson assembles these into the ext JSON.
				params.add("pid\":\"" + Beldelin.PRODUCT_ID);
				params.add("userId\":\"" + userId);
				params.add("token\":\"" + sessionId);
				String ext = BeldelinUtil.listToJson(params);
				// The dialog is hidden in the callback whatever code comes back.
				BeldelinToastUtil.showProgressDialog(activity, "",
						"加载中……");
				Beldelin.thirdPartyLogin(activity, ext, "cmgame",
						Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
							@Override
							public void onComplete(int code, String message,
									BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								listener.onComplete(code, message, entity);
							}
						});
			}
		}
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		// Cancelling only logs, so callback fires only when the player confirms the exit.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() { // 退出接口
					public void onCancelExit() {
						BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "取消退出");
					}
					public void onConfirmExit() {
						callback.onComplete();
					}
				});
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "init");
		loginWithBeldelin = beldelinProxy.getMetaData().getBoolean(
				"Beldelin.loginWithBeldelin");
		if (loginWithBeldelin) {
			// Beldelin login needs no SDK login callback, so init completes at once.
			GameInterface.initializeApp(activity);
			initCallback.onComplete(0, "finish");
		} else {

			String gameName = beldelinProxy.getMetaData().getString(
					"Beldelin.cmgame.gameName");
			String provider = beldelinProxy.getMetaData().getString(
					"Beldelin.cmgame.provider");
			String serviceTel = beldelinProxy.getMetaData().getString(
					"Beldelin.cmgame.serviceTel");

			// session token: current time plus a random suffix
			sessionId = "" + System.currentTimeMillis() + generateRandomSuffix();
			// Reset to empty so that doLogin fails until this init's login callback supplies an
			// id.
			userId = "";
			GameInterface.initializeApp(activity, gameName, provider,
					serviceTel, sessionId, new GameInterface.ILoginCallback() { // 登陆回调接口
						public void onResult(int resultCode, String userId, Object obj) {
							BeldelinUtil.logd("KunlunProxyStubImpl4cmgame",
									"ILoginCallback:" + resultCode
											+ ":userId:" + userId + ":obj:"
											+ obj);
							// Codes 1 and 2 count as success. Any other code is passed on raw and
							// leaves userId empty.
							if (resultCode != 1 && resultCode != 2) {
								initCallback.onComplete(resultCode, "Login faild");
							} else {
								// Qualified because the callback parameter userId shadows the
								// field.
								BeldelinProxyStubImpl4cmgame.this.userId = userId;
								initCallback.onComplete(0,
										"finish");
							}
						}
					});
		}
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onRestart");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int count, final String ext,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "purchase:" + itemName
				+ "," + price + "," + count + "," + ext);
		Beldelin.prepareSingleChannelPurchase(activity, ext, listener);
		BeldelinToastUtil.showProgressDialog(activity, "",
				"加载中……");
		List<String> params = new ArrayList<String>();
		params.add("itemName\":\"" + itemName);
		params.add("price\":\"" + price);
		params.add("package\":\"" + activity.getPackageName());
		// getOrder takes no parameter payload, so the order parameters travel through this static
		// field and must be set just before the call.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);
		Beldelin.getOrder("cmgame", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, final String message,
					BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Only code 0 carries order data. Any other code is shown to the player and passed
				// through unchanged.
				if (resultCode == 0) {
					String json = data.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(json);

						// getString throws JSONException when order_id is absent, which leads to
						// the order failure message below.
						final String orderId = jsonObj.getString("order_id");

						// A response without is_repeated is treated as true.
						final boolean isRepeated = jsonObj.optBoolean(
								"is_repeated", true);
						// Posting to the UI thread means doBilling runs on the main thread,
						// whichever thread delivers the order callback.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								BeldelinUtil.logd("KunlunProxyStubImpl4cmgame",
										"doSdkPay:" + isRepeated + ","
												+ itemName + "," + orderId);
								GameInterface.doBilling(activity, true,
										isRepeated,
										itemName,
										orderId, new GameInterface.IPayCallback() { // 支付回调接口
													public void onResult(int payCode, String payMessage,
															Object obj) {
														// Code 1 sends 0 and orderId to the proxy's
														// purchaseListener and then falls through to the
														// close result. Code 2 gives -1, and code 3 gives
														// -101. Any other code goes straight to the close
														// result.
														switch (payCode) {
														case 1:// 支付成功
															if (beldelinProxy.purchaseListener != null) {
																beldelinProxy.purchaseListener.onComplete(
																		0,
																		orderId);
															}
															break;
														case 2:// 支付失败 : error , arg = Error msg
															BeldelinUtil.logd(
																	"KunlunProxyStubImpl4cmgame",
																	"支付失败 : " + payMessage
																			+ " , arg = "
																			+ obj.toString());
															listener.onComplete(
																	-1, "支付失败");
															// Returning here keeps the failure from being
															// followed by the close notification below.
															return;
														case 3:// 取消充值
															BeldelinUtil.logd(
																	"KunlunProxyStubImpl4cmgame",
																	"取消充值");
															listener.onComplete(
																	-101, "取消充值");
															return;
														default:
															break;
														}
														// Reached after success and after unrecognised pay
														// codes.
														listener.onComplete(
																0,
																"cmgame pay close");
													}
												});
							}

						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1,
								"生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(resultCode, message);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4cmgame", "relogin");
		// The logout listener is told of the logout before login restarts. In SDK mode, doLogin
		// resends the userId and sessionId kept from init.
		Beldelin.logout(activity);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}
}
