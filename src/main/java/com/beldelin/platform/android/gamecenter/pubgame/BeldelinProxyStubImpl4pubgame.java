/*
 * Connects the platform's channel interface to the PubgameSDK. Most calls pick the
 * com.pubgame.sdk.tw.base package when location is "tw" and the com.pubgame.sdk.base package
 * otherwise. init stores the activity and callback, starts the SDK, then runs VersionCheckTask,
 * which decides whether init completes. doLogin and the SDK purchase start SDK screens with
 * request codes 100 and 101, and onActivityResult handles what comes back. purchase first gets a
 * platform order id, then sends it to the SDK along with the level and roleId kept by
 * submitRoleInfo. init must run first, because location and beldelinProxy are set there.
 */
package com.beldelin.platform.android.gamecenter.pubgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.pubgame.sdk.tw.base.PubgameSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4pubgame implements BeldelinProxyStub {
	/**
	 * Kept until the version check ends; only onPostExecute reports through it.
	 */
	private Beldelin.initCallback initCallback;
	/**
	 * Read from the "Beldelin.location" metadata in init and null before then, so a method called
	 * before init throws on location.equals.
	 */
	String location;
	/**
	 * Set by submitRoleInfo and sent with each purchase; it stays null if submitRoleInfo never
	 * ran, and roleId works the same way.
	 */
	String level;
	String roleId;
	private BeldelinProxy beldelinProxy;
	/**
	 * Set in purchase and completed in onActivityResult under request code 101.
	 */
	private Beldelin.PurchaseDialogListener purchaseDialogListener;
	Activity mActivity;
	private Beldelin.LoginListener mLoginListener;
	private String gameCode;
	@Override
	public void doLogin(Activity activity,Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "login");
		// Kept because the login result arrives later in onActivityResult, where request code 100
		// marks it as the login.
		mLoginListener = listener;
		if (location.equals("tw")) {
			PubgameSDK.directLogin(activity, 100);
		} else {
			com.pubgame.sdk.base.PubgameSDK.directLogin(activity, 100);
		}
	}
	@Override
	public void exit(Activity activity,Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "exit");
		// No exit dialog is shown; onNodialog leaves the exit to the caller.
		callback.onNodialog();
	}
	@Override
	public void init(Activity activity,Beldelin.initCallback listener) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		initCallback = listener;
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "init");
		// gameCode is put into the login JSON in onActivityResult.
		gameCode = beldelinProxy.getMetaData().getString("pubgame.gameCode");
		location = beldelinProxy.getMetaData().getString("Beldelin.location");
		if (location.equals("tw")) {
			PubgameSDK.init(activity);
			PubgameSDK.initPGTools(activity);
		} else {
			// Only the non-tw path calls FirstInstall, before init.
			com.pubgame.sdk.base.PubgameSDK.FirstInstall(activity);
			com.pubgame.sdk.base.PubgameSDK.init(activity);
			com.pubgame.sdk.base.PubgameSDK.initPGTools(activity);
		}
		
		// init does not report completion here; the task's onPostExecute does, after the
		// background check.
		new VersionCheckTask().execute();
	}
	// Checks for an SDK update; init completes only when no update intent is returned
	final class VersionCheckTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "Checking version");
			if (location.equals("tw")) {
				// Runs off the UI thread; the result is cast to an Intent, and null means no
				// update.
				return PubgameSDK.checkVersion(mActivity);
			} else {
				return com.pubgame.sdk.base.PubgameSDK.checkVersion(mActivity);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			final Intent updateIntent = (Intent) result;
			if (updateIntent == null) {
				initCallback.onComplete(0, "finish");
			} else {
				// A non-null intent shows a dialog whose OK button starts that intent;
				// initCallback is not called in this branch.
				new AlertDialog.Builder(mActivity).setMessage("更新").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(updateIntent);
					}
				}).create().show();
			}
		}
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// 100: login request, 101: purchase request
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				String playerid = data.getStringExtra("PlayerID");
				String token = "";
				// The tw SDK result is read under the extra key "LgoinToken", the other SDK's
				// under "LoginToken".
				if (location.equals("tw")) {
					token = data.getStringExtra("LgoinToken");
				} else {
					token = data.getStringExtra("LoginToken");
				}
				
				List<String> params = new ArrayList<String>();
				// Each entry is the key, then a quote, colon and quote, then the value, e.g.
				// uid":"42 for player 42; the list goes to BeldelinUtil.listToJson.
				params.add("uid\":\""+playerid);
				params.add("token\":\""+token);
				params.add("gamecode\":\""+gameCode);
				String loginJson = BeldelinUtil.listToJson(params);
				// The progress dialog stays up until thirdPartyLogin answers and is hidden before
				// the login listener gets the code and entity.
				BeldelinToastUtil.showProgressDialog(activity, "", Beldelin.NOTICE_LANAGE_6);
				Beldelin.thirdPartyLogin(activity, loginJson, "pubgame", Beldelin.DEBUG_MODE,new Beldelin.RegistListener() {
					
					@Override
					public void onComplete(int code, String message, BeldelinEntity beldelinEntity) {
						BeldelinToastUtil.hideProgressDialog();
						mLoginListener.onComplete(code, message, beldelinEntity);
					}
				});
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled login reports -1 with no entity; any other result code reports
				// nothing.
				mLoginListener.onComplete(-1, "取消登录",null);
			}
		} else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// On OK, the SDK's order id goes to the proxy's purchaseListener if one is set.
				String orderid = data.getStringExtra("OrderId");
				if (beldelinProxy.purchaseListener != null) {
					beldelinProxy.purchaseListener.onComplete(0, orderid);
				}
			} 
				// This runs for every result code under 101, cancel included, and always reports
				// 0.
				purchaseDialogListener.onComplete(0, "pubgame purchase finish");
		}
	}

	@Override
	public void onCreate(Application applicaton) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onCreate");
	}
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onDestroy");
	}
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onPause");
		if (location.equals("tw")) {
			// Hides the tools that onResume shows; onStop releases them.
			PubgameSDK.hidePGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.hidePGTools(activity);
		}
	}
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onRestart");
	}
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onResume");
		if (location.equals("tw")) {
			PubgameSDK.showPGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.showPGTools(activity);
		}
	}
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onStop");
		if (location.equals("tw")) {
			PubgameSDK.releasePGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.releasePGTools(activity);
		}
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			int amount, int count, String desc,final Beldelin.PurchaseDialogListener dialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "purchase:"+itemName+","+amount+","+count+","+desc);
		Beldelin.prepareSingleChannelPurchase(activity, desc, dialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", Beldelin.NOTICE_LANAGE_6);
			// Kept for onActivityResult, which completes it when request 101 returns.
			this.purchaseDialogListener = dialogListener;
		if (location.equals("tw")) {
			PubgameSDK.CPAComplete(activity, Beldelin.SERVER_ID);
		} else {
			com.pubgame.sdk.base.PubgameSDK.CPAComplete(activity, Beldelin.SERVER_ID);
		}
		// The platform order is created first; the SDK purchase starts only when the code is 0 and
		// the data holds an order_id.
		Beldelin.getOrder("pubgame", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String data = beldelinDataEntity.getData();
					JSONObject json;
					try {
						json = BeldelinUtil.parseJson(data);
						final String orderid = json.getString("order_id");
						// The SDK purchase is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The extra info holds the platform order id, the item name, and
								// the latest level and roleId; a failed put is only printed, and
								// the purchase still goes ahead with the keys added before it.
								JSONObject json = new JSONObject();
								try {
									json.put("beldelinOrderid", orderid);
									json.put("productId", itemName);
									json.put("level", level);
									json.put("roleId", roleId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								if (location.equals("tw")) {
									// Request code 101 sends the result back to onActivityResult.
									PubgameSDK.purchaseWithExtraInfo(activity, 101, Beldelin.SERVER_ID, json);
								} else {
									com.pubgame.sdk.base.PubgameSDK.purchaseWithExtraInfo(activity, 101, Beldelin.SERVER_ID, json);
								}
							}
						});
					} catch (JSONException e) {
						// Data that fails to parse or has no order_id ends the purchase with -1.
						BeldelinToastUtil.showMessage(activity, "Generate order failed,please try again later.");
						dialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A nonzero code shows the message and passes the code and message to the
					// dialog listener unchanged.
					BeldelinToastUtil.showMessage(activity, message);
					dialogListener.onComplete(code, message);
				}
			}
		});
		}

	@Override
	public void reLogin(final Activity activity,Beldelin.LoginListener listener) {
		if (location.equals("tw")) {
			// Logs out of the SDK, tells the proxy's logoutListener "reLogin", then starts a new
			// login that reports to the new listener.
			PubgameSDK.logoutForDirectLogin(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.logoutForDirectLogin(activity);
		}
		beldelinProxy.logoutListener.onLogout("reLogin");
		
		doLogin(activity, listener);
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		if (location.equals("tw")) {
			// Reports CPAComplete, as purchase does, before storing the role data.
			PubgameSDK.CPAComplete(activity, Beldelin.SERVER_ID); 
		} else {
			com.pubgame.sdk.base.PubgameSDK.CPAComplete(activity, Beldelin.SERVER_ID);
		}
		if (bundle.containsKey("level")) {
			level = bundle.getString("level");
		} else {
			// With no level in the bundle, purchases carry "1".
			level = "1";
		}
		if (bundle.containsKey("roleId")) {
			// String.valueOf takes any stored type, e.g. the int 7 becomes "7"; with no roleId in
			// the bundle, Beldelin.getUserId() is used.
			roleId = String.valueOf(bundle.get("roleId"));
		} else {
			roleId = Beldelin.getUserId();
		}
	}

}
