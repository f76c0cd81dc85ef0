/*
 * Drives a purchase through NIAPHelper. onCreate picks a signature key from
 * Beldelin.SERVICE_LOCATION, then creates and initialises the helper. On success, it fetches owned
 * purchases and consumes each one, reporting them to platFormPurchase without a listener. Once per
 * activity, it then requests an order id from Beldelin and calls requestPayment with the intent's
 * "goodsId". A paid purchase is consumed through paymentConsumeListener, which reports it and
 * finishes. iapHelper is shared by all callbacks and nulled in onDestroy, so the init,
 * purchase-list, order and payment success callbacks check it for null and close the purchase
 * instead.
 */
package com.beldelin.platform.android.naver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.PurchaseListener;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NaverIAPActivity extends Activity {
	// The helper object
	NIAPHelper iapHelper = null;
	/**
	 * Set in onCreate and used by callbacks and showErrorAndFinish to show messages and finish.
	 */
	Activity currentActivity = null;
	/**
	 * Cleared only when the app store must be installed or updated, so onDestroy skips terminate
	 * for that helper.
	 */
	private boolean ownsHelper = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("beldelinNaverIAPActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		super.onActivityResult(requestCode, resultCode, data);
		
		boolean processed = false;
		
		// The helper gets the result first, and super sees it again only when the helper does not
		// handle it. With no helper, only the earlier super call runs.
		if (iapHelper != null) {
			processed = iapHelper.handleActivityResult(requestCode, resultCode, data);
			if (processed == false) {
				BeldelinUtil.logd("beldelinNaverIAPActivity", "NIAP Helper does not handle onActivityResult");
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				BeldelinUtil.logd("beldelinNaverIAPActivity", "NIAP Helper handles onActivityResult");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The orientation is chosen from "isLandscape" only when none was requested, and portrait
		// is the default.
		if (super.getRequestedOrientation() < 0) {
			Intent intent = getIntent();
			boolean isLandscape = intent.getBooleanExtra("isLandscape", false);
			super.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Must precede setWaitScreen, which passes currentActivity to the progress dialog.
		currentActivity = this;
		
		this.setWaitScreen(true);
		
		// Public key used to verify purchase signatures
		String publicKey = "";
		// equals is called on the literal, so a null SERVICE_LOCATION selects the second key.
		if("kr2".equals(Beldelin.SERVICE_LOCATION)){
			publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgqI0x4b/jcKqcGem5P/e1ArbUfwM7iUHpGgYXe1Y8dyoag7Or/mZmxelIsNCx4oTT/AFBJCBaqK9h2gnHUgZ3Km40396tq9f07IIX5efEmVlteZb5P71ne8RHeTvLgGpDzkNX1JAhftTXU+rdDDxVKYd4kDQ1ueYkOUJuVBvgXwIDAQAB";
		} else {
			publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCERofweWhloqXdUfQSjdghxq4IoUoj1nrzINx1DFDKUkR2+yYjZCummJJUlcEqBioSb+FPyDt6J2uleY2soJaasJw/vU6grK/V8lj8LblyYqQ+YQtUFyk7UU4/qzXwZ9ulmHrCgQn95eMKPsCVI5LceWCtw3mGAA8HPtIPm+4YCQIDAQAB";
		}

		// Create the helper, passing it our context and the public key to verify signatures with
		iapHelper = new NIAPHelper(currentActivity.getApplicationContext(), publicKey);
		
		// Initialize the NIAPHelper object.
		iapHelper.initialize(new NIAPHelper.OnInitializeFinishedListener() {
			@Override
			public void onSuccess() {
				// onDestroy may null the helper before initialisation completes.
				if(iapHelper == null){
					//初始化后,对象已经被释放
					Beldelin.purchaseClose("NaverIAPActivity terminated during callback listener");
					return;
				}
				// Owned purchases are fetched before any order is created, so leftovers are
				// consumed first.
				iapHelper.getPurchasesAsync(purchasesListener);
				BeldelinUtil.logd("beldelinNaverIAPActivity", "initialize finished.");
			}

			@Override
			public void onFail(NIAPHelperErrorType errorType) {
				setWaitScreen(false);
				// Only this error type hands the helper to updateOrInstallAppstore. ownsHelper is
				// cleared first, so the onDestroy that follows finish skips terminate.
				if (errorType == NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE) {
					ownsHelper = false;
					iapHelper.updateOrInstallAppstore(BeldelinActivityUtil.removeActivity(currentActivity));
					currentActivity.finish();
					Beldelin.purchaseClose("NaverIAPActivity initialize onFail:NEED_INSTALL_OR_UPDATE_APPSTORE");
				} else {
					// Some other error
					showErrorAndFinish("NIAPHelper initialize failed.\nPlease try again later.", errorType);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// The helper is terminated only if still owned, and the reference is dropped either way so
		// late callbacks see null.
		if (iapHelper != null) {
			BeldelinUtil.logd("beldelinNaverIAPActivity", "release helper");
			if (ownsHelper) {
				iapHelper.terminate();
			}
			iapHelper = null;
		}
		
		setWaitScreen(false);
		
		// Runs on every destroy, including after the install path already removed it.
		BeldelinActivityUtil.removeActivity(currentActivity);
		
		super.onDestroy();
	}

	NIAPHelper.GetPurchasesListener purchasesListener = new NIAPHelper.GetPurchasesListener() {

		@Override
		public void onSuccess(List<Purchase> purchases) {
			BeldelinUtil.logd("beldelinNaverIAPActivity", "getPurchasesListener onSuccess.");
			if(iapHelper == null){
				//初始化后,对象已经被释放
				Beldelin.purchaseClose("NaverIAPActivity terminated during callback listener");
				return;
			}
			// Each consume is asynchronous and not awaited, so the order request below can start
			// before they finish. An empty list consumes nothing.
			for(Purchase purchase : purchases) {
				iapHelper.consumeAsync(purchase, consumeListener);
			}
			BeldelinUtil.logd("beldelinNaverIAPActivity", "getPurchasesListener consumeListenerBackground finish.");

			// orderRequested limits ordering and payment to one per activity, even if this
			// callback runs again.
			if(!orderRequested){
				orderRequested = true;
				//获得订单号
				List<String> extList = new ArrayList<String>();
				// A missing extra concatenates as "null", giving goodsId":"null.
				extList.add("goodsId\":\"" + currentActivity.getIntent().getStringExtra("goodsId"));
				Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
				Beldelin.getOrder("naver", new GetOrderListener(){
					@Override
					public void onComplete(int flag, String msg,
							BeldelinDataEntity data) {
							// The helper may have been released while the order request was
							// pending.
							if(iapHelper == null){
								//初始化后,对象已经被释放
								Beldelin.purchaseClose("NaverIAPActivity terminated during callback listener");
								return;
							}
							if (flag == 0) {
								String retJson = data.getData();
								try {
									JSONObject retObj = BeldelinUtil
											.parseJson(retJson);
									String orderId = retObj
											.getString("order_id");
									String productCode = currentActivity.getIntent().getStringExtra("goodsId");
									BeldelinUtil.logd("beldelinNaverIAPActivity", "niapHelper.requestPayment:|productCode:"+productCode+"|orderId:"+orderId);
						            // The server order id and the intent's product code go to
						            // requestPayment, whose outcome arrives at paymentListener.
						            iapHelper.requestPayment(currentActivity, productCode, orderId,100, paymentListener);
								} catch (JSONException e) {
									// A reply without a parseable "order_id" closes the purchase
									// and finishes without paying.
									BeldelinToastUtil.showMessage(currentActivity, "Generate order failed,please try again later.");
									Beldelin.purchaseClose("naverPurchase create order error");
									currentActivity.finish();
								}
							} else {
								BeldelinToastUtil.showMessage(currentActivity, "Generate order failed:"+msg+",please try again later.");
								Beldelin.purchaseClose("naverPurchase create order error");
								currentActivity.finish();
							}
						
					}
				});
			}

		}
		
		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			// Get Purchase result failed
			if (errorType == NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR) {
				// Each error type gets its own message, and all of them end through
				// showErrorAndFinish.
				showErrorAndFinish("Purchase signature verification has been failed.", errorType);
			} else if (errorType == NIAPHelperErrorType.USER_NOT_LOGGED_IN) {
				showErrorAndFinish("Please login NAVER APPSTORE.", errorType);
			} else {
				showErrorAndFinish("getPurchasesAsync failed,please try again later.", errorType);
			}
		}
	};

	/**
	 * Handles leftover purchases from getPurchasesAsync. Each success is reported with no listener
	 * and no finish, and failures are only logged, so the new payment still proceeds.
	 */
	NIAPHelper.ConsumeListener consumeListener = new NIAPHelper.ConsumeListener() {

		@Override
		public void onSuccess(Purchase purchase) {
			Bundle bundle = new Bundle();
			bundle.putString("channel", "naver");
			bundle.putString("result", purchase.getOriginalPurchaseAsJsonText());
			bundle.putString("signature", purchase.getSignature());
			bundle.putString("order_id", purchase.getDeveloperPayload());
			BeldelinOrderListUtil.getInstance(getApplicationContext()).platFormPurchase(bundle, null);
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			if (errorType == NIAPHelperErrorType.PRODUCT_NOT_OWNED) {
				Log.e("beldelinNaverIAPActivity", "You don't have product.");
			} else {
				Log.e("beldelinNaverIAPActivity",
						"consumeAsync failed:" + errorType.getErrorCode() + "::" + errorType.getErrorDetails());
			}

		}
	};
	
	/**
	 * Read by purchasesListener, and the instance initialiser sets it before any callback can run.
	 */
	private boolean orderRequested = false;

	NIAPHelper.RequestPaymentListener paymentListener = new NIAPHelper.RequestPaymentListener() {

		@Override
		public void onSuccess(Purchase purchase) {
			if(iapHelper == null){
				//初始化后,对象已经被释放
				Beldelin.purchaseClose("NaverIAPActivity terminated during callback listener");
				return;
			}
			// The paid purchase is consumed before it is reported, and the report happens in
			// paymentConsumeListener.
			iapHelper.consumeAsync(purchase, paymentConsumeListener);
		}

		@Override
		public void onCancel() {
			// Cancel closes, toasts and finishes directly instead of using showErrorAndFinish.
			Beldelin.purchaseClose("NaverIAPActivity terminated during callback listener");
			BeldelinToastUtil.showMessage(currentActivity, "구매가 취소되었습니다.");
			currentActivity.finish();
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			// Purchase failed
			if (errorType == NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR) {
				showErrorAndFinish("Purchase signature verification has been failed", errorType);
			} else if (errorType == NIAPHelperErrorType.PURCHASE_PROCESS_NOT_WORKED) {
				showErrorAndFinish("There is some problem on NAVER APPSTORE.", errorType);
			} else if (errorType == NIAPHelperErrorType.NETWORK_ERROR) {
				showErrorAndFinish("There is some network problem on purchasing. Please retry.", errorType);
			} else if (errorType == NIAPHelperErrorType.PRODUCT_ALREADY_OWNED) {
				showErrorAndFinish("You already owned same product.", errorType);
			} else {
				showErrorAndFinish("requestPayment fail", errorType);
			}
		}
	};

	/**
	 * Unlike consumeListener, adds "pay_partners_order_id" and finishes the activity once the
	 * server answers.
	 */
	NIAPHelper.ConsumeListener paymentConsumeListener = new NIAPHelper.ConsumeListener() {

		@Override
		public void onSuccess(Purchase purchase) {
			
			Bundle bundle = new Bundle();
			bundle.putString("channel", "naver");
			bundle.putString("result", purchase.getOriginalPurchaseAsJsonText());
			bundle.putString("signature", purchase.getSignature());
			bundle.putString("order_id", purchase.getDeveloperPayload());
			bundle.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
			BeldelinOrderListUtil.getInstance(getApplicationContext()).platFormPurchase(bundle, new PurchaseListener(){
				@Override
				public void onComplete(int flag, String msg) {
					// flag 0 shows a success message, and any other flag shows the server's msg.
					// Both then close and finish.
					if (flag == 0) {
						BeldelinToastUtil.showMessage(currentActivity, "Purchase success.");
					} else {
						BeldelinToastUtil.showMessage(currentActivity, msg);
					}
					Beldelin.purchaseClose("NaverIAPActivity consumeListener platFormPurchase onComplete");
					currentActivity.finish();
				}
			});
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			// Consuming failed
			if (errorType == NIAPHelperErrorType.PRODUCT_NOT_OWNED) {
				showErrorAndFinish("You don't have product.", errorType);
			} else {
				showErrorAndFinish("consumeAsync failed,please try again later.", errorType);
			}

		}
		
	};

	// Logs and shows the error with its code, then closes the purchase unless the activity is already finishing
	static void showErrorAndFinish(NaverIAPActivity activity, String message, NIAPHelperErrorType errorType) {
		// Does nothing when currentActivity is null or already finishing, so several failures give
		// one toast and one purchaseClose.
		if (activity.currentActivity != null && !activity.currentActivity.isFinishing()) {
			// For example, message "X" with code E1 and details d gives "X\ncode : E1, details :
			// d". purchaseClose receives only "X".
			String errorMessage = message + "\ncode : " + errorType.getErrorCode() + ", details : " + errorType.getErrorDetails();
			Log.e("beldelinNaverIAPActivity", errorMessage);
			BeldelinToastUtil.hideProgressDialog();
			BeldelinToastUtil.showMessage(activity.currentActivity, errorMessage);
			activity.currentActivity.finish();
			Beldelin.purchaseClose(message);
		}
	}

	/**
	 * Instance shortcut that passes this activity to the static method.
	 */
	private void showErrorAndFinish(String message, NIAPHelperErrorType errorType) {
		showErrorAndFinish(this, message, errorType);
	}
	
	/**
	 * true shows the shared progress dialog on currentActivity, and false hides it.
	 */
	private void setWaitScreen(boolean set) {
		if(set){
			BeldelinToastUtil.showProgressDialog(currentActivity, "", "로드 중...");
		} else {
			BeldelinToastUtil.hideProgressDialog();
		}
	}
}
