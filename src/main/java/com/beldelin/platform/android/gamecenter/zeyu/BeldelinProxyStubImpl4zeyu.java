/*
 * Adapts the Beldelin platform's channel stub interface to the Zeyu SDK for init, login, purchase,
 * exit and lifecycle calls. Login runs through the Zeyu login screen, then the Zeyu user id and
 * session go to Beldelin.thirdPartyLogin, whose result reaches the stored login listener and
 * brings up the Zeyu floating tool bar. Purchase first asks Beldelin for an order, then starts a
 * Zeyu fixed purchase on the UI thread with that order id and the role and server ids from
 * submitRoleInfo, and reports the outcome to the purchase listener. The stub's fields are shared
 * state read by its static helpers and nested callbacks, so init must run before reLogin or an
 * account switch, and doLogin before setBeldelinServerId.
 */
package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zeyu.sdk.ZeyuSDK;
import com.zeyu.sdk.ZeyuSDKAccountSwitchListener;
import com.zeyu.sdk.ZeyuSDKInitListener;
import com.zeyu.sdk.ZeyuSDKLoginListener;
import com.zeyu.sdk.ZeyuSDKLogoutListener;
import com.zeyu.sdk.ZeyuSDKPurchaseListener;
import com.zeyu.sdk.object.ZeyuUserInfo;
import com.zeyu.sdk.ui.view.ToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BeldelinProxyStubImpl4zeyu implements BeldelinProxyStub{
  /**
   * Role and server ids kept from submitRoleInfo and passed to each Zeyu fixed purchase; they stay
   * null until a bundle supplies them.
   */
  Integer roleId;
  Integer serverId;
  /**
   * Built once after a login; onDestroy recycles and nulls it so a later login builds a fresh one.
   */
  ToolBar toolBar;
  /**
   * Set only in init; reLogin and the tool bar's account-switch handler read its logoutListener.
   */
  BeldelinProxy beldelinProxy;
  
  /**
   * Activity and listener from the latest doLogin; the third-party login callback reports to
   * whatever listener is stored here at that moment.
   */
  Activity mActivity;
  
  Beldelin.LoginListener mLoginListener;

  // Shows the floating tool bar on the UI thread once a login has completed
  static void showToolBar(BeldelinProxyStubImpl4zeyu stub, Activity activity) {
	// mActivity is null until doLogin stores one, so no tool bar is shown before that.
	if (activity != null) {
		activity.runOnUiThread(new ShowToolBarTask(stub, activity));
	}
  }

  static void startFixedPurchase(BeldelinProxyStubImpl4zeyu stub, Activity activity, String orderId, int price, int appRate,
		String itemName, Beldelin.PurchaseDialogListener purchaseDialogListener) {
	// The order id gets "___" and the product id appended, e.g. order "A1" becomes "A1___"
	// followed by Beldelin.PRODUCT_ID; serverId and roleId are whatever submitRoleInfo last
	// stored.
	ZeyuSDK.getInstance(activity).fixedPurchase(stub.serverId, orderId + "___" + Beldelin.PRODUCT_ID, stub.roleId, price, appRate, 0, itemName, new PayListener(purchaseDialogListener));
  }

  // Logs in to the Beldelin platform with the Zeyu account's id and session
  static void loginWithUserInfo(BeldelinProxyStubImpl4zeyu stub, ZeyuUserInfo userinfo) {
	// Each entry holds a key and its value joined by a quote-colon-quote separator, e.g. a user id
	// of 42 gives uid":"42.
	List<String> list  = new ArrayList<String>();
	list.add("uid\":\"" + userinfo.getId());
	list.add("token\":\"" +userinfo.getSessionId());
	String json = BeldelinUtil.listToJson(list);
	// This dialog is hidden in ThirdPartyLoginListener.onComplete once Beldelin answers.
	BeldelinToastUtil.showProgressDialog(stub.mActivity, "", "加载中……");
	Beldelin.thirdPartyLogin(stub.mActivity, json, "zeyu", Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(stub));
  }
  
  @Override
  public void doLogin(Activity activity, Beldelin.LoginListener loginListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","login");
		mActivity = activity;
		mLoginListener = loginListener;
		// Captured so the anonymous Zeyu listener can hand the stub to the static login helper.
		final BeldelinProxyStubImpl4zeyu stub = this;
		ZeyuSDK.getInstance(activity).login(new ZeyuSDKLoginListener() {
			@Override
			public void onLoginSuccess(ZeyuUserInfo userinfo) {
				BeldelinProxyStubImpl4zeyu.loginWithUserInfo(stub, userinfo);
			}

			@Override
			public void onLoginFail(int errorCodes, String errorMsg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onLoginFail");
				// Failure reports -101 and cancel reports -102; the Zeyu error code is not passed
				// on, only its message.
				loginListener.onComplete(-101, errorMsg, null);
			}

			@Override
			public void onLoginCanceled() {
				BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onLoginCanceled");
				loginListener.onComplete(-102, "登录取消", null);
			}
		});
	}

  @Override
	public void exit(final Activity activity,final Beldelin.ExitCallback exitCallback) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","exit");
		// The negative button has no listener, so it only closes the dialog; the positive button
		// logs out of Zeyu before the exit callback runs.
		new AlertDialog.Builder(activity).
		setTitle("您确定要退出游戏吗？").
		setNegativeButton(Beldelin.NOTICE_LANAGE_3, null).
		setPositiveButton(Beldelin.NOTICE_LANAGE_2, new ExitClickListener(activity, exitCallback)).create().show();
	}

  @Override
	public void init(Activity activity,final Beldelin.initCallback initCallback) {
		// Stored here because reLogin and the account-switch handler dereference it later.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","init");
		// InitListener turns the SDK's boolean result into a Beldelin result code.
		ZeyuSDK.getInstance(activity).init(new InitListener(initCallback));
	}

  @Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}
  
  @Override
	public void onCreate(Application application){
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onCreate");
	}

  @Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onDestroy");
		// Guard lets onDestroy run before any login or twice in a row.
		if(toolBar != null){
			toolBar.recycle();
			toolBar = null;
		}
	}

  @Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onPause");
	}

  @Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onRestart");
	}

  @Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onResume");
	}

  @Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onStop");
	}

  @Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate,final String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","purchase:" + itemName + "," +price +"," + appRate + "," + extra);
		// Runs before the order request so Beldelin has the extra data and listener for this
		// purchase.
		Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);
		// Hidden again in OrderCreatedListener.onComplete, on success or failure.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The listener carries price, rate and item name forward, since the order id only arrives
		// in the callback.
		Beldelin.getOrder("zeyu",new OrderCreatedListener(this, activity, purchaseDialogListener, price, appRate, itemName));		
	}

	
  @Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","logout");
		// The logout listener hears the reason string before the new login starts, so the game can
		// drop the old session first.
		if(beldelinProxy.logoutListener != null){	
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		
		doLogin(activity, loginListener);
	}

  public void setBeldelinServerId(String serverId) {
	  // Integer.parseInt throws NumberFormatException for a non-numeric id; mActivity comes from
	  // doLogin.
	  ZeyuSDK.getInstance(mActivity).reportServerLogin(Integer.parseInt(serverId));
  }

  public void submitRoleInfo(Activity activity, Bundle bundle) {
	  if(bundle.containsKey("roleId")){
		  // Going through toString lets the bundle hold either a number or a numeric string, e.g.
		  // "1001" becomes 1001; other keys are ignored.
		  roleId = Integer.valueOf(bundle.get("roleId").toString());
	  }
	  if(bundle.containsKey("serverId")){
		  serverId  = Integer.valueOf(bundle.get("serverId").toString());
	  }
  }

  private static final class InitListener implements ZeyuSDKInitListener {
      private final Beldelin.initCallback initCallback;

      InitListener(Beldelin.initCallback initCallback) {
          this.initCallback = initCallback;
      }

      public final void onInit(boolean result) {
          // true maps to code 0, false to -101, both with a fixed message.
          if (result) {
              this.initCallback.onComplete(0, "finish");
          } else {
              this.initCallback.onComplete(-101, "finish error");
          }
      }
  }

  private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
      private BeldelinProxyStubImpl4zeyu stub;

      ThirdPartyLoginListener(BeldelinProxyStubImpl4zeyu stub) {
      	this.stub = stub;
      }

      @Override
      public final void onComplete(int resultCode, String msg, BeldelinEntity entity) {
          // The progress dialog opened in loginWithUserInfo is closed before the result is
          // forwarded.
          BeldelinToastUtil.hideProgressDialog();
          if (this.stub.mLoginListener != null) {
          	this.stub.mLoginListener.onComplete(resultCode, msg, entity);
          }
          // The tool bar is requested after every completion, whatever the result code.
          BeldelinProxyStubImpl4zeyu.showToolBar(this.stub, this.stub.mActivity);
      }
  }

  private static final class ShowToolBarTask implements Runnable {
      private BeldelinProxyStubImpl4zeyu stub;
      private final Activity activity;

      ShowToolBarTask(BeldelinProxyStubImpl4zeyu stub, Activity activity) {
      	this.stub = stub;
          this.activity = activity;
      }

      @Override
      public final void run() {
          // The null check keeps repeated logins and account switches from creating a second tool
          // bar.
          if (this.stub.toolBar == null) {
          	this.stub.toolBar = new ToolBar(this.activity, 4);
          	this.stub.toolBar.setZeyuSDKAccountSwitchListener(new ZeyuSDKAccountSwitchListener() {
                  public final void onAccountSwitched(final ZeyuUserInfo userinfo) {
                      // An account switch is handled as a logout of the old user followed by the
                      // same Beldelin login path as a fresh Zeyu login.
                      if (stub.beldelinProxy.logoutListener != null) {
                          stub.beldelinProxy.logoutListener.onLogout(userinfo);
                      }
                      BeldelinProxyStubImpl4zeyu.loginWithUserInfo(stub, userinfo);
                  }
              });
          	this.stub.toolBar.show();
          }
      }
  }

  private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
  	BeldelinProxyStubImpl4zeyu stub;
      private final Activity activity;
      private final int appRate;
      private final String itemName;
      private final int price;
      private final Beldelin.PurchaseDialogListener purchaseDialogListener;

      OrderCreatedListener(BeldelinProxyStubImpl4zeyu stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, int appRate, String itemName) {
      	this.stub = stub;
          this.activity = activity;
          this.purchaseDialogListener = purchaseDialogListener;
          this.price = price;
          this.appRate = appRate;
          this.itemName = itemName;
      }

      @Override
      public final void onComplete(int code, String msg, BeldelinDataEntity entity) {
          BeldelinToastUtil.hideProgressDialog();
          // On success the order_id field of the returned data is read; a JSON error reports -1
          // instead of starting a payment.
          if (code == 0) {
              try {
                  // The purchase is posted to the UI thread because this callback may arrive on
                  // another thread.
                  this.activity.runOnUiThread(new FixedPurchaseTask(this, this.activity, BeldelinUtil.parseJson(entity.getData()).getString("order_id"), this.price, this.appRate, this.itemName, this.purchaseDialogListener));
              } catch (JSONException e) {
                  BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                  this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
              }
          } else {
              // A non-zero code and its message are shown and passed through unchanged.
              BeldelinToastUtil.showMessage(this.activity, msg);
              this.purchaseDialogListener.onComplete(code, msg);
          }
      }
  }

  private static final class FixedPurchaseTask implements Runnable {
  	private OrderCreatedListener orderListener;
      private final Activity activity;
      private final int appRate;
      private final String itemName;
      private final String orderId; 
      private final int price;
      private final Beldelin.PurchaseDialogListener purchaseDialogListener;

      FixedPurchaseTask(OrderCreatedListener orderListener, Activity activity, String orderId, int price, int appRate, String itemName, Beldelin.PurchaseDialogListener purchaseDialogListener) {
      	this.orderListener = orderListener;
          this.activity = activity;
          this.orderId = orderId;
          this.price = price;
          this.appRate = appRate;
          this.itemName = itemName;
          this.purchaseDialogListener = purchaseDialogListener;
      }

      @Override
      public final void run() {
          // The price is divided by 100 with integer division, so 650 becomes 6 and any remainder
          // is dropped.
          BeldelinProxyStubImpl4zeyu.startFixedPurchase(orderListener.stub, this.activity, this.orderId, this.price / 100, this.appRate, this.itemName, this.purchaseDialogListener);
      }
  }

  private static final class PayListener implements ZeyuSDKPurchaseListener {
      private final Beldelin.PurchaseDialogListener purchaseDialogListener;

      PayListener(Beldelin.PurchaseDialogListener purchaseDialogListener) {
          this.purchaseDialogListener = purchaseDialogListener;
      }

      public final void onPurchaseCanceled() {
          // Cancel and error both report -1 and only the finished transaction reports 0; the Zeyu
          // error details are not forwarded.
          this.purchaseDialogListener.onComplete(-1, "onPaymentCanceled");
      }

      public final void onTransactionError(int errorType, String errorMsg) {
          this.purchaseDialogListener.onComplete(-1, "onPaymentError");
      }

      public final void onTransactionFinished() {
          this.purchaseDialogListener.onComplete(0, "onPaymentCompleted");
      }
  }

  private static final class ExitClickListener implements DialogInterface.OnClickListener {
      private final Activity activity;
      private final Beldelin.ExitCallback exitCallback;

      ExitClickListener(Activity activity, Beldelin.ExitCallback exitCallback) {
          this.activity = activity;
          this.exitCallback = exitCallback;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which) {
          // The exit callback runs only from ExitLogoutListener.onLogoutSuccess, so the game exits
          // only after Zeyu confirms the logout.
          ZeyuSDK.getInstance(this.activity).logout(new ExitLogoutListener(this.exitCallback));
      }
  }

  private static final class ExitLogoutListener implements ZeyuSDKLogoutListener {
      private final Beldelin.ExitCallback exitCallback;

      ExitLogoutListener(Beldelin.ExitCallback exitCallback) {
          this.exitCallback = exitCallback;
      }

      public final void onLogoutSuccess() {
          this.exitCallback.onComplete();
      }

      public final void onLogoutFail(int errorCode, String errorString) {
      }
  }
}
