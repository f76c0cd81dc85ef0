/*
 * Connects the proxy stub to the Vnptepay login SDK. init reads the client id and secret key from
 * proxy metadata. doLogin builds one Vnptepay client with callbacks, then shows a progress dialog
 * whose first focus gain starts the SDK login. On SDK success, a pipe-separated token is encrypted
 * with a public key and sent to Beldelin.thirdPartyLogin, whose result goes to the stored login
 * listener. The shared loginPending flag lets only the first of success, error or cancel report to
 * that listener.
 */
package com.beldelin.platform.android.gamecenter.vmg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinProgressDialog;

import vn.com.vnptepay.openID.Vnptepay;
import vn.com.vnptepay.openIDlibs.Logout;
import vn.com.vnptepay.openIDlibs.PaymentInfor;
import vn.com.vnptepay.openIDlibs.UserInfor;
import vn.com.vnptepay.openIDlibs.Vnptepayconfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4vmg extends BeldelinProxyStubImpl implements BeldelinProxyStub {

	private BeldelinProxy proxy;

	String clientId;

	private String secretKey;

	Vnptepay vnptepayClient;

	Activity mActivity;

	Beldelin.LoginListener mLoginListener;

	/**
	 * Set true on the dialog's first focus gain, just before the SDK login starts; whichever of
	 * success, error or cancel clears it first is the only path that reports to mLoginListener.
	 */
	boolean loginPending = false;

	BeldelinProgressDialog progressDialog;

	/**
	 * Created once and reused so removeCallbacks can find an earlier posting; it closes the SDK
	 * view and dialog and reports -101 if a login is still pending.
	 */
	Runnable cancelTask;

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onCreate");
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback callback) {
		proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "init");

		this.mActivity = activity;
		// init vmg
		clientId = String.valueOf(proxy.getMetaData().get("Beldelin.vmg.clientId"));
		secretKey = String.valueOf(proxy.getMetaData().get("Beldelin.vmg.secretKey"));

		// Dropped so the next doLogin builds a new client with the credentials just read.
		vnptepayClient = null;

		super.init(activity, callback);
	}

	@Override
	public void purchase(Activity activity, String itemName, int price,
			int appRate, String extra, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		super.purchase(activity, itemName, price, appRate, extra, purchaseDialogListener);
	}
	
	@Override
	public void doLogin(final Activity activity, Beldelin.LoginListener loginListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "doLogin");
		mActivity = activity;
		mLoginListener = loginListener;

		if (vnptepayClient == null) {
			vnptepayClient = new Vnptepay(clientId, secretKey, activity) {
				@Override
				public void onLoginComplete(UserInfor uinfor) {
					BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onLoginComplete:" + uinfor.getUserName() + ":Id:" + uinfor.getId() + ":AccessToken:" + uinfor.getAccessTokenStr());
					vnptepayClient.destroyView();
					
					// Only a completion arriving while a login is pending is forwarded; any other
					// completion just closes the SDK view.
					if (loginPending) {
						loginPending = false;
						
						String token = "";
						try {
							// Token layout is clientId|userName|id|accessToken|sdkVersion|isTest,
							// the last two read by reflection from static fields of
							// Vnptepayconfig, e.g. "c1|u|7|t|v|false" when the host has no "test".
							// If a field lookup fails, the exception is caught and the token keeps
							// only the parts already appended, such as the first four.
							token = clientId + "|" + uinfor.getUserName() + "|" + uinfor.getId() + "|" + uinfor.getAccessTokenStr();

							Field field = Vnptepayconfig.class.getDeclaredField("sdk_Version");//NoSuchFieldException
							field.setAccessible(true);
							token += "|" + field.get(null);
							field = Vnptepayconfig.class.getDeclaredField("hostandport1");//NoSuchFieldException
							field.setAccessible(true);
							token += "|" + field.get(null).toString().contains("test");
						} catch (Exception e) {

						}

						// The login dialog is closed before the BeldelinToastUtil progress dialog
						// is shown for the server call.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						List<String> params = new ArrayList<String>();
						// Line breaks are stripped from the encrypted result so the token is a
						// single-line JSON value.
						params.add("token\":\"" + BeldelinUtil.encryptByPublic(token, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJTmw47kVKecTGFFMnSr38Q7MiufqB2ftcZQht579iuMNt+SPQDv5MkPSeY/t2ENHlziWP1s/5D3EZWAWKEGM44MouYNHvOC3pJ8TGC6XKEherU1hHftGulr+Tgm0AoNIMlkDXnFgVjkxPUYfPSaUwSk8IOn/rVj9nr7+EYSyMQwIDAQAB").replace("\n", ""));
						String jsonString = BeldelinUtil.listToJson(params);
						BeldelinToastUtil.showProgressDialog(mActivity, "", "Please wait...");
						// The server result, success or failure, is handed straight to the
						// listener after the progress dialog is hidden.
						Beldelin.thirdPartyLogin(mActivity, jsonString, "vmg", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

							@Override
							public void onComplete(int code, String message,
									BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								if (mLoginListener != null) {
									mLoginListener.onComplete(code, message, entity);
								}
							}
						});
					}
				}

				@Override
				public void onGetUserInforComplete(UserInfor uinfor, String token) {
					BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "Vnptepay onGetUserInforComplete:" + uinfor + ":" + token);
					vnptepayClient.destroyView();
				}

				@Override
				public void returnPayment(PaymentInfor paymentInfor) {
					BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "Vnptepay returnPayment:" + paymentInfor);
				}

				@Override
				public void onErrorVnptepay(String error) {
					BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "Vnptepay onErrorVnptepay:" + error);
					vnptepayClient.destroyView();
					
					// An SDK error reports -100 with its message only while a login is pending,
					// then clears the flag so cancelTask stays silent.
					if (mLoginListener != null) {
						if (loginPending) {
							loginPending = false;
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							mLoginListener.onComplete(-100, "Login onError:" + error, null);
						}
					}
				}
			};
		}
		
    	if (cancelTask == null) {
			cancelTask = new Runnable() {

				public void run() {
					vnptepayClient.destroyView();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
	    		
					if (mLoginListener != null) {
						if (loginPending) {
							loginPending = false;
							mLoginListener.onComplete(-101, "Login Canceled", null);
						}
					}
				}
			};
    	}
		// Removing an earlier posting keeps a cancel scheduled during a previous login from ending
		// this new one.
		BeldelinToastUtil.handler.removeCallbacks(cancelTask);
		
		// Each call gets a new dialog with its own firstFocus flag. Its first focus gain starts
		// the SDK login. Each later gain makes the dialog uncancellable and schedules cancelTask
		// after 3000 ms. That task reports a cancel unless a login callback has cleared
		// loginPending first.
		progressDialog = new BeldelinProgressDialog(mActivity, "Please wait...") {
			private boolean firstFocus = true;
			@Override  
		    public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onWindowFocusChanged:" + hasFocus + ":isFirst:" + firstFocus + ":login:" + loginPending);
				if (hasFocus) {
					if (firstFocus) {
						firstFocus = false;
						loginPending = true;
						// 用户登陆
						vnptepayClient.login();
					} else {
						progressDialog.setCancelable(false);
		    			BeldelinToastUtil.handler.postDelayed(cancelTask, 3000);
					}
				}
		    }
		};
		// A cancel of the dialog runs cancelTask at once through the handler instead of after the
		// 3000 ms delay.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				BeldelinToastUtil.handler.post(cancelTask);
			}
		});
		
	    progressDialog.show();
	    
	}

	@Override
	public void reLogin(final Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "reLogin");
		mActivity = activity;
		// The SDK logout comes first; login is repeated only when the metadata boolean logout is
		// false, otherwise no listener is called.
		vnptepayClient.logout(mActivity);

		if (!proxy.getMetaData().getBoolean("logout")) {
			if (proxy.logoutListener != null) {
				proxy.logoutListener.onLogout("reLogin");
			}
			doLogin(mActivity, loginListener);
		}
	}
	
	/**
	 * Re-reads the credentials when init has not filled them; note startLogout takes the secret
	 * key before the client id.
	 */
	public void logout(Context context) {
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(secretKey)) {
			clientId = String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.vmg.clientId"));
			secretKey = String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.vmg.secretKey"));
		}
		Logout.startLogout(context, secretKey, clientId);
	}
	
	
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "exit");

		// No exit dialog is shown; the callback is told so directly.
		exitCallback.onNodialog();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vmg", "onRestart");
	}

}
