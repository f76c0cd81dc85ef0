/*
 * Connects the Beldelin platform's channel interface to KSGameSdkManager for login, payment,
 * logout and exit. init has to run first: it sets beldelinProxy and registers the SDK callback
 * through which login, pay, quit and logout results arrive. doLogin, reLogin, exit and purchase
 * store listeners or state in fields and hand control to the SDK, and that callback later reads
 * those fields. A purchase first fetches an order id from the platform server, then opens SDK
 * payment, and onResume closes the purchase dialog when the player returns.
 */
package com.beldelin.platform.android.gamecenter.jinshan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ijinshan.ksmglogin.inteface.IKSGameSdkCallback;
import com.ijinshan.ksmglogin.manager.KSGameSdkManager;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4jinshan implements BeldelinProxyStub{
	/**
	 * Activity used by the callbacks; init, doLogin, purchase and reLogin each overwrite it, so
	 * callbacks use whichever was passed most recently.
	 */
	Activity mActivity;
    Beldelin.LoginListener mLoginListener;
    /**
     * Id of the latest order from getOrder, reported to purchaseListener when the SDK says payment
     * succeeded; a newer purchase replaces it.
     */
    String orderId;
	Beldelin.ExitCallback exitCallback;
	BeldelinProxy beldelinProxy;
	/**
	 * True from the moment pay is called until the next onResume.
	 */
	boolean isPaying=false;
	private Beldelin.PurchaseDialogListener purchaseDialogListener;
	@Override
	public void doLogin(Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","login");
		this.mActivity=activity;
		this.mLoginListener=loginListener;
		// The result arrives later in onLoginResult, which reports it to mLoginListener.
		KSGameSdkManager.getInstance().login(activity);
	}

	@Override
	public void exit(final Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan", "exit");
		this.exitCallback=exitCallback;
		// The SDK confirms through onQuitGame, which calls the exitCallback stored above.
		KSGameSdkManager.getInstance().quit(activity);
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback initCallback) {
		this.beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","init");
		this.mActivity=activity;
		KSGameSdkManager.getInstance().init(activity, new IKSGameSdkCallback() {
			@Override
			public void onLoginResult(boolean isSuccess, String uid, String nickName, final String token) {
				if (isSuccess) {
					List<String> array = new ArrayList<String>();
					// Each entry is a key and value fragment, such as uid":"123, passed to
					// BeldelinUtil.listToJson to build the params string; appid comes from the
					// KS_SUPPLY_ID metadata.
					array.add("appid\":\"" + beldelinProxy.getMetaData().get("KS_SUPPLY_ID"));
					array.add("uid\":\"" + uid);
					array.add("token\":\"" + token);
					String params = BeldelinUtil.listToJson(array);
					BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
					// Exchanges the SDK uid and token for a platform account under the channel
					// name "jinshan".
					Beldelin.thirdPartyLogin(mActivity, params, "jinshan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
						@Override
						public void onComplete(int errcode, String errmsg, BeldelinEntity beldelinEntity) {
							BeldelinToastUtil.hideProgressDialog();
							if (mLoginListener != null) {
								mLoginListener.onComplete(errcode, errmsg,beldelinEntity);
							}
							// When KS_GAME_TYPE metadata is 1, entryGame runs on the UI thread,
							// after the login listener has already been told the result.
							if (beldelinProxy.getMetaData().getInt("KS_GAME_TYPE") == 1) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										KSGameSdkManager.getInstance().entryGame(mActivity);
									}
								});
							}
						}
					});
				} else {
					if (mLoginListener != null) {
						// An SDK login failure is reported as -100 with no entity.
						mLoginListener.onComplete(-100,"登录失败",null);
					}
				}
			}
			@Override
			public void onPayResult(boolean isSuccess) {
				BeldelinUtil.logd("KunlunProxyStubImpl4jinshan", "onPayResult:" + isSuccess);
				// Only success reaches purchaseListener; a failed payment reports nothing here,
				// and the dialog is closed by onResume instead.
				if(isSuccess){
					if (beldelinProxy.purchaseListener != null) {
						beldelinProxy.purchaseListener.onComplete(0, orderId);
					}
				}
			}

			@Override
			public void onQuitGame() {
				BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","回调：退出游戏");
				if(exitCallback != null){
					exitCallback.onComplete();
				}
			}

			@Override
			public void onLogout() {
                // Logouts started by reLogin, or by the SDK itself, reach the proxy's
                // logoutListener here.
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("onLogout");
                }
			}
		});
		// Success is reported as soon as the callback is registered, without waiting for any SDK
		// result.
		initCallback.onComplete(0, "init finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onResume");
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onResume isPaying:"+isPaying);
		// Returning from the payment screen finishes the pending purchase dialog
		if(isPaying){
			// Cleared first so later resumes do not complete the same purchase again.
			isPaying=false;
			if(purchaseDialogListener!=null){
				purchaseDialogListener.onComplete(0,"jinshan payment onfinish");
			}
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","onStop");
	}

	@Override
	public void purchase(final Activity activity, final String productCode,
			int price, int amount, String extraInfo,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan","purchase:"+productCode+","+price+","+amount+","+extraInfo);
		this.mActivity=activity;
		this.purchaseDialogListener=purchaseDialogListener;
		Beldelin.prepareSingleChannelPurchase(activity, extraInfo, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The progress dialog shown above is hidden in this callback whether or not the order
		// request succeeds.
		Beldelin.getOrder("jinshan",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int errcode, String errmsg,final BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if(errcode==0){
					String dataStr=beldelinDataEntity.getData();
					try {
						JSONObject data=BeldelinUtil.parseJson(dataStr);
						// getString throws JSONException if order_id is absent, which leads to the
						// -1 failure below.
						orderId= data.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The caller's int price is sent as its decimal string, for
								// example 600 becomes "600"; isPaying is set only after pay
								// returns, so the next onResume can finish the dialog.
								KSGameSdkManager.getInstance().pay(orderId,String.valueOf(price),Beldelin.SERVER_ID,"");
								isPaying=true;
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil
								.showMessage(activity,"生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1,"生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity,errmsg);
					purchaseDialogListener.onComplete(errcode,errmsg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4jinshan", "relogin");
		this.mActivity=activity;
		this.mLoginListener=loginListener;
		// After logout, the next login result comes through onLoginResult to the listener stored
		// here.
		KSGameSdkManager.getInstance().logout(activity);
	}
}
