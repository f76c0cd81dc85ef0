/*
 * Runs one in-app purchase behind a transparent, untitled screen. It gets the shared Kakao client
 * and logs in only when no tokens are stored. It then fetches the local user, asks Beldelin for an
 * order, opens the Kakao payment screen and reports the payment result through
 * BeldelinOrderListUtil. Each step is a callback object that writes into the host's orderId,
 * userId and token fields, which later steps read. Most callbacks check the activity field first,
 * because onDestroy clears it. On each failure path the code calls finish() and then
 * Beldelin.purchaseClose with a reason string.
 */
package com.beldelin.platform.android.kakao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class KakaoIAPActivity extends Activity {
	/**
	 * Set to this in onCreate and cleared in onDestroy. Callbacks treat null as a sign that the
	 * screen is gone and skip their work.
	 */
	Activity activity;

	private KakaoResponseHandler responseHandler = null;

	/**
	 * orderId and token come from the order reply, and userId comes from the local user reply. All
	 * three are read when the payment screen starts and when the result is reported.
	 */
	String orderId;
	String userId;
	String token;
	String itemCode;

	Kakao kakaoApi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = this;

		// A negative requested orientation leaves the choice to the isLandscape extra, which picks
		// landscape or portrait. Any orientation already requested stays as it is.
		if (getRequestedOrientation() < 0) {
			this.setRequestedOrientation(this.getIntent()
					.getBooleanExtra("isLandscape", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// requestWindowFeature has to run before any content is added, so it comes early in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.itemCode = getIntent().getStringExtra("itemCode");

		// Null here means KakaoManager could not build the client from the manifest metadata.
		this.kakaoApi = KakaoManager.getKakao(this.activity);

		this.responseHandler = new LoginResponseHandler(this, getApplicationContext());

		if (this.kakaoApi == null) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "getKakao return null");
			finish();
			Beldelin.purchaseClose("kakao purchase error");
		} else if (this.kakaoApi.hasTokens()) {
			requestLocalUser();
		} else {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login");
			this.kakaoApi.login(this, this.responseHandler);
		}
	}

	/**
	 * Shows a progress dialog that LocalUserResponseHandler hides on either outcome. This method
	 * is also where that handler's retry button starts again.
	 */
	final void requestLocalUser() {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser");
		BeldelinToastUtil.showProgressDialog(this, "", "\uB85C\uB4DC \uC911...");
		this.kakaoApi
				.localUser(new LocalUserResponseHandler(this, getApplicationContext()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Hides any progress dialog that is still showing. Clearing the field makes late callbacks
		// do nothing.
		BeldelinToastUtil.hideProgressDialog();
		this.activity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "onActivityResult requestCode:"
				+ requestCode + ",resultCode:" + resultCode + ",data:" + data);
		// Request code 2001 is handled as the payment screen's reply, and any other request code
		// goes to the Kakao client as a login reply. Under 2001, only result code 86 leads to
		// reporting the purchase; any other result closes it.
		if (requestCode == 2001) {
			if (resultCode == 86) { // kakao 결재 성공

				BeldelinToastUtil.showProgressDialog(this.activity, "",
						"\uB85C\uB4DC \uC911...");

				// Combines the order id and token saved by OrderCreatedListener with the item code
				// taken from the launch intent.
				Bundle bundle = new Bundle();

				bundle.putString("channel", "kakao");
				bundle.putString("order_id", this.orderId);
				bundle.putString("goods_id", this.itemCode);
				bundle.putString("token", this.token);
				bundle.putString("pay_partners_order_id",
						Beldelin.PAY_PARTENERS_ORDER_ID);

				// Captured so the anonymous listener can check whether the activity is still alive
				// when the purchase report returns.
				final KakaoIAPActivity hostActivity = this;

				BeldelinOrderListUtil.getInstance(this).platFormPurchase(bundle,
						new Beldelin.PurchaseListener() {
							@Override
							public void onComplete(int retCode, String msg) {
								if (hostActivity.activity != null) {
									BeldelinToastUtil.hideProgressDialog();
									// Only retCode 0 counts as success. In both cases a message is
									// shown, the screen finishes and purchaseClose gets the code
									// and message, for example "Kakao OnResultPurchase:[0]"
									// followed by msg.
									if (retCode == 0) {
										BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity",
												":platFormPurchase:Kakao Pay Success.");
										BeldelinToastUtil
												.showMessage(
														hostActivity
																.getApplicationContext(),
														"Pay Success.");
									} else {
										BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity",
												":platFormPurchase:Kakao Pay error."
														+ msg);
										BeldelinToastUtil
												.showMessage(
														hostActivity
																.getApplicationContext(),
														msg);
									}
									finish();
									Beldelin.purchaseClose("Kakao OnResultPurchase:["
											+ retCode + "]" + msg);
								}
							}
						});

			} else { // kakao 결재 실패
				finish();
				Beldelin.purchaseClose("kakao purchase not successs");
			}
		} else { // kakao 인증 응답
			// Login finishes through an activity result. The Kakao client needs that result plus
			// responseHandler to complete the login and call LoginResponseHandler.
			this.kakaoApi.onActivityResult(requestCode, resultCode, data, this,
					this.responseHandler);
		}
	}

	/**
	 * Success moves on to requestLocalUser if the activity is still alive. An error ends the
	 * purchase, using the message field of the error JSON as the reason.
	 */
	private static final class LoginResponseHandler extends KakaoResponseHandler {
		private KakaoIAPActivity hostActivity;

		LoginResponseHandler(KakaoIAPActivity activity, Context context) {
			super(context);
			this.hostActivity = activity;
		}
		@Override
		public final void onStart() {
			super.onStart();
		}
		@Override
		public final void onComplete(int retCode, int retSubcode, JSONObject msg) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login onComplete:" + retCode + "|" + retSubcode + "|" + msg);

			if (this.hostActivity.activity != null) {
				this.hostActivity.requestLocalUser();
			}
		}

		@Override
		public final void onError(int retCode, int retSubcode, JSONObject msg) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login onError:" + retCode + "|" + retSubcode + "|" + msg);
			this.hostActivity.finish();
			Beldelin.purchaseClose(msg.optString("message"));
		}
	}

	/**
	 * On success it records the user id, builds the order extra data and requests an order with a
	 * fresh progress dialog.
	 */
	private static final class LocalUserResponseHandler extends KakaoResponseHandler {
		private KakaoIAPActivity hostActivity;

		LocalUserResponseHandler(KakaoIAPActivity activity, Context context) {
			super(context);
			this.hostActivity = activity;
		}
		@Override
		public final void onComplete(int retCode, int retSubcode, JSONObject msg) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser onComplete:" + retCode + "|" + retSubcode + "|" + msg);

			if (this.hostActivity.activity != null) {
				BeldelinToastUtil.hideProgressDialog();

				// A missing user_id becomes an empty string instead of failing.
				this.hostActivity.userId = msg.optString("user_id", "");

				List<String> orderExtParams = new ArrayList<String>();
				orderExtParams.add("clientId\":\"" + KakaoManager.clientId);
				orderExtParams.add("goodsId\":\"" + this.hostActivity.itemCode);
				orderExtParams.add("userId\":\"" + this.hostActivity.userId);

				// PAY_ORDER_EXT is a shared static that is set here just before getOrder is
				// called.
				Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orderExtParams);

				BeldelinToastUtil.showProgressDialog(this.hostActivity.activity, "", "\uB85C\uB4DC \uC911...");
				Beldelin.getOrder("kakao", new OrderCreatedListener(this.hostActivity, this.hostActivity.activity));
			}
		}

		@Override
		public final void onError(int retCode, int retSubcode, JSONObject msg) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser onError:" + retCode + "|" + retSubcode + "|" + msg);
			if (this.hostActivity.activity != null) {
				BeldelinToastUtil.hideProgressDialog();
				// Subcode -400 ends the purchase at once and shows the server message. Any other
				// error opens a dialog that cannot be cancelled; its positive button calls
				// requestLocalUser again and its negative button ends the purchase.
				if (retSubcode == -400) {
					BeldelinToastUtil.showMessage(this.hostActivity.activity, msg.optString("message"));
					this.hostActivity.finish();
					Beldelin.purchaseClose("kakao.localUser onError");
				} else {
					new AlertDialog.Builder(this.hostActivity.activity).setCancelable(false).setMessage("\uC0AC\uC6A9\uC790 \uC815\uBCF4\uB97C \uBD88\uB7EC\uC624\uB294\uB370 \uC2E4\uD328\uD588\uC2B5\uB2C8\uB2E4. \uB2E4\uC2DC \uC2DC\uB3C4\uD558\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?")
						.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
							private LocalUserResponseHandler localUserHandler = LocalUserResponseHandler.this;
							public final void onClick(DialogInterface dialog, int which) {
								this.localUserHandler.hostActivity.requestLocalUser();
							}
						}).setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
							private LocalUserResponseHandler localUserHandler = LocalUserResponseHandler.this;
							public final void onClick(DialogInterface dialog, int which) {
								this.localUserHandler.hostActivity.finish();
								Beldelin.purchaseClose("kakao.localUser onError");
							}
						}).create().show();
				}
			}
		}
	}

	/**
	 * Handles the reply from Beldelin.getOrder.
	 */
	private static final class OrderCreatedListener implements Beldelin.GetOrderListener {

		private final Context context;

		private KakaoIAPActivity hostActivity;

		OrderCreatedListener(KakaoIAPActivity activity, Context ctx) {
			this.hostActivity = activity;
			this.context = ctx;
		}

		@Override
		public final void onComplete(int resultCode, String message, BeldelinDataEntity response) {
			if (this.hostActivity.activity != null) {
				BeldelinToastUtil.hideProgressDialog();
				// On result 0 the data string is parsed, and both order_id and token must be
				// present. A missing key throws JSONException, which ends the purchase as a
				// failure.
				if (resultCode == 0) {
					String orderJson = response.getData();
					try {
						JSONObject jsonObject = BeldelinUtil.parseJson(orderJson);
						this.hostActivity.orderId = jsonObject.getString("order_id");
						this.hostActivity.token = jsonObject.getString("token");

						if (this.hostActivity.activity != null) {
							// runOnUiThread makes the payment screen open on the UI thread,
							// whichever thread delivers this reply.
							this.hostActivity.activity.runOnUiThread(new StartPaymentRunnable(this.hostActivity));
						}
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(this.context, "\uC2E4\uD328 \uC8FC\uBB38\uC744 \uC0DD\uC131, \uB098\uC911\uC5D0 \uB2E4\uC2DC \uC2DC\uB3C4\uD574\uC8FC\uC138\uC694");
						this.hostActivity.finish();
						Beldelin.purchaseClose("kakao purchase error");
					}
				} else {
					BeldelinToastUtil.showMessage(this.context, "\uC2E4\uD328 \uC8FC\uBB38\uC744 \uC0DD\uC131:" + message + "\uFF0C\uB098\uC911\uC5D0 \uB2E4\uC2DC \uC2DC\uB3C4\uD574\uC8FC\uC138\uC694");
					this.hostActivity.finish();
					Beldelin.purchaseClose("kakao purchase creat order error");
				}
			}
		}
	}

	/**
	 * Opens the Kakao payment screen with the app credentials, the saved access token, the item
	 * code, the order id and the user id. Its reply comes back to onActivityResult under request
	 * code 2001.
	 */
	private static final class StartPaymentRunnable implements Runnable {
		private KakaoIAPActivity hostActivity;

		StartPaymentRunnable(KakaoIAPActivity activity) {
			this.hostActivity = activity;
		}
		public final void run() {
			String clientId = KakaoManager.clientId;
			String clientSecret = KakaoManager.clientSecret;
			// Reads the token from shared preferences, where KakaoManager's token listener stores
			// it.
			String accessToken = KakaoManager.getAccessToken(this.hostActivity.activity);

			this.hostActivity.kakaoApi.startPaymentActivity(this.hostActivity.activity,
					clientId,
					clientSecret,
					accessToken,
					this.hostActivity.itemCode,
					this.hostActivity.orderId,
					this.hostActivity.userId);
		}
	}
}
