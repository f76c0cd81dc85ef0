/*
 * Connects the Beldelin platform's proxy stub to the Xunlei Niux mobile game SDK. init reads the
 * channel settings from the proxy metadata and starts the SDK with a NiuxListener, whose callbacks
 * pass init, login, logout and charge results back to Beldelin listeners. doLogin and reLogin
 * store the activity and login listener, then hand control to the SDK. purchase fetches a server
 * order, keeps its id and opens the SDK charge center. init must run first, because beldelinProxy
 * is assigned only there and later callbacks and purchase dereference it.
 */
package com.beldelin.platform.android.gamecenter.xunlei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xunlei.niux.mobilegame.sdk.constants.LoginResult;
import com.xunlei.niux.mobilegame.sdk.listener.NiuxMobileGameListener;
import com.xunlei.niux.mobilegame.sdk.platform.NiuxMobileGame;
import com.xunlei.niux.mobilegame.sdk.vo.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4xunlei implements BeldelinProxyStub {

	/**
	 * Latest activity handed in by init, doLogin, reLogin or a purchase; listener callbacks show
	 * toasts on it and may finish it.
	 */
	Activity mActivity;
	private BeldelinProxy beldelinProxy;
	/**
	 * Set from the getOrder response before the charge center opens; onChargeFinish reports this
	 * stored value to the purchase listener.
	 */
	String orderId;
	
	/**
	 * A new instance is created on each init call and registered with the SDK, so every SDK event
	 * for this stub arrives here.
	 */
	private class NiuxListener extends NiuxMobileGameListener {
		@Override
		public void onSDKInitialized(int result) {
			super.onSDKInitialized(result);
			BeldelinUtil.logd(TAG, "result = " + result);
			NiuxMobileGame.getInstance().hideWaiting();
			// Code 200 reports success as code 0. Codes 300, 404 and 500 show a toast and finish
			// the activity without calling initListener. Other codes are only logged.
			switch (result) {
			case 200:
				if (initListener != null) {
					initListener.onComplete(0, "finish");
				}
				break;

			case 300:
			case 404:
			case 500:
				BeldelinToastUtil.showMessage(mActivity, "初始化失败");
				mActivity.finish();

				break;

			default:
				break;
			}
		}

		@Override
		public void onLogout() {
			super.onLogout();

			// The logout listener is notified only once the SDK confirms no user is still logged
			// in.
			if (!NiuxMobileGame.getInstance().isLogin()) {
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("success");
				}
			}
		}

		@Override
		public void onLoginFinish(int result, User user) {
			super.onLoginFinish(result, user);
			// Result 0 goes on to the platform login. Any other result is reported as -100 with
			// the SDK's own message text and no entity.
			if (result == 0) {
                List<String> params = new ArrayList<String>();
                // Each entry places the quote-colon-quote separator between key and value, for
                // example appid":"123; joining the entries is left to BeldelinUtil.listToJson.
                params.add("appid\":\"" +  beldelinProxy.getMetaData().get("Beldelin.xunlei.gameID"));
                params.add("uid\":\"" +  user.getCustomerId());
                params.add("token\":\"" +  user.getCustomerKey());
                String loginUrlParam = BeldelinUtil.listToJson(params);
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
				Beldelin.thirdPartyLogin(mActivity, loginUrlParam, "xunlei", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						// When the platform rejects the credentials, the SDK user is logged out as
						// well, so the SDK and the platform do not disagree about who is signed
						// in.
						if (code != 0) {
                             NiuxMobileGame.getInstance().logout(mActivity);
						}
						if (mLoginListener != null) {
							mLoginListener.onComplete(code, msg, data);
						}
					}
				});
			} else if (mLoginListener != null) {
				mLoginListener.onComplete(-100, LoginResult.getResultMessage(result), null);
			}
		}

		@Override
		public void onAcitvityFinish() {
			super.onAcitvityFinish();
			BeldelinUtil.logd(TAG, "退出SDK界面");
		}

		@Override
		public void onChargeFinish(int money, String orderID, String rechResult) {
			super.onChargeFinish(money, orderID, rechResult);
			BeldelinUtil.logd(TAG, "充值关闭");
			// Code 0 is reported however the charge ended. Clearing rechargePending keeps onResume
			// from notifying the dialog listener a second time.
			if(beldelinProxy.purchaseListener != null) {
			    beldelinProxy.purchaseListener.onComplete(0, orderId);
			}
			rechargePending = false;
			if(purchaseDialogListener != null){
				purchaseDialogListener.onComplete(0, "充值结束");
			}
		}
		
		public void onChargeStart(int money, String orderID, String rechResult) {
			super.onChargeFinish(money, orderID, rechResult);
			BeldelinUtil.logd(TAG, "充值开始");
		}
	}

	private Beldelin.LoginListener mLoginListener;
	private Beldelin.initCallback initListener;
	String roleId;
	private static final String TAG = "KunlunProxyStubImpl4xunlei";

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "login");
		mActivity = activity;
		mLoginListener = listener;

		NiuxMobileGame.getInstance().login(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// Xunlei shows no exit dialog here, so the callback is always told there is none.
		exitCallback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback initListener) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");

		mActivity = activity;
		this.initListener = initListener;
		// String.valueOf turns a missing meta entry into the text "null" rather than throwing.
		String gameId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xunlei.gameID"));
		String gameName = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xunlei.gameName"));
		String channelId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xunlei.channelID"));
		String appKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xunlei.appKey"));

		// The rate is stored in metadata as an int and widened to double for the SDK.
		double exchangeRate = beldelinProxy.getMetaData().getInt("Beldelin.xunlei.exchangeRate");
		String exchangeUnit = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xunlei.exchangeUnit"));

		NiuxMobileGame.getInstance().initMobileGame(gameId, gameName, exchangeRate, exchangeUnit, channelId, appKey, new NiuxListener(), activity);
	
	}


	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}
	
	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
	}


	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
	}


	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
	}

	/**
	 * Set just before chargeCenter and cleared by onChargeFinish or onResume, whichever runs
	 * first.
	 */
	boolean rechargePending = false;

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		// returning from the charge screen without a finish callback
		if(rechargePending) {
			BeldelinUtil.logd(TAG, "充值返回");
			rechargePending = false;
			if (purchaseDialogListener != null) {
				purchaseDialogListener.onComplete(0, "充值关闭");
			}
		}
		// The float view is recreated on every resume and torn down again in onStop.
		NiuxMobileGame.getInstance().createFloatView(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		NiuxMobileGame.getInstance().destoryFloatView(activity);
	}


	Beldelin.PurchaseDialogListener purchaseDialogListener;
	@Override
	public void purchase(final Activity activity, String productName, final int price, int diamond, String extra, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(TAG, "purchase:" + productName + "," + price + "," + diamond + "," + extra);
		// 执行Kunlun的单渠道购买流程
		Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
		// Falls back to an empty string when no platform user entity exists.
		final String uid = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getUserId();
        String user = NiuxMobileGame.getInstance().getLoginUser().getCustomerId();

        // Role id and nickname fall back to the platform user id when the role info lacks them.
        roleId = beldelinProxy.roleInfo.getString("roleid");
        if(roleId == null)
        	roleId = uid;
        
        String roleName = beldelinProxy.roleInfo.getString("nickname");
  		if(roleName == null)
  			roleName = uid;
  		
        // For example, roleid r1, nickname Hero and level 12 give r1___Hero___12.
        String roleInfo = roleId + "___" + roleName + "___" + beldelinProxy.roleInfo.getInt("level");

		List<String> payParams = new ArrayList<String>();
		payParams.add("user\":\"" + user);
		payParams.add("roleInfo\":\"" +  roleInfo);
		// Stored in the shared static field before the order request below is sent.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payParams);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("xunlei", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity data) {
            	BeldelinToastUtil.hideProgressDialog();
                // A failed order request is shown to the user and its code is passed through
                // unchanged.
                if (code != 0) {
        			BeldelinToastUtil.showMessage(activity, msg);
        			listener.onComplete(code, msg);
        		} else {
        			String realData = data.getData();
        			try {
    					JSONObject json = BeldelinUtil.parseJson(realData);
						// A missing order_id raises JSONException, which reports -1 and returns
						// before the charge center opens.
						orderId = json.getString("order_id");

        			} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
						return;
					}

        			// The charge center is opened on the UI thread, and the listener and activity
        			// for the charge callbacks are recorded there.
        			activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity = activity;
							purchaseDialogListener = listener;
							// Integer division truncates. A price of 650 gives a chargeMoney of 6.
							int chargeMoney = price / 100;
							String ext = orderId + "___" + Beldelin.PRODUCT_ID;
							// Set before chargeCenter so that returning to the game without a
							// finish callback still closes the purchase dialog through onResume.
							rechargePending = true;
							NiuxMobileGame.getInstance().chargeCenter(activity, roleId, Beldelin.SERVER_ID, chargeMoney, ext);
						}
					});
        		}
            }
        });
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "relogin");
		mActivity = activity;
		mLoginListener = listener;
		// The switched account's result comes back through NiuxListener.onLoginFinish to the
		// listener stored above.
		NiuxMobileGame.getInstance().changeUser(activity);
	}
}
