/*
 * Connects the Beldelin platform interface to the umi payment and account SDK. init reads the umi
 * app id, secret and test mode from the proxy metadata, then registers listeners that later drive
 * login and logout. A login shows the umi view, and AccountListener forwards the returned openId,
 * timestamp and sign to Beldelin.thirdPartyLogin. A purchase requests a platform order;
 * OrderListener keeps its order_id on the stub and hands off to PayViewOpener and showPayView, and
 * PayListener reports the outcome. init must run first, because beldelinProxy is only set there
 * and purchase, reLogin and the listeners dereference it.
 */
package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import net.ouwan.umipay.android.api.AccountCallbackListener;
import net.ouwan.umipay.android.api.ExitDialogCallbackListener;
import net.ouwan.umipay.android.api.GameParamInfo;
import net.ouwan.umipay.android.api.GameUserInfo;
import net.ouwan.umipay.android.api.InitCallbackListener;
import net.ouwan.umipay.android.api.PayCallbackListener;
import net.ouwan.umipay.android.api.UmipayFloatMenu;
import net.ouwan.umipay.android.api.UmipaySDKManager;
import net.ouwan.umipay.android.api.UmipaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4umi implements BeldelinProxyStub {
	BeldelinProxy beldelinProxy;
	/**
	 * The last activity given to init, doLogin or reLogin; the account callback shows the float
	 * menu and progress dialog on it.
	 */
	Activity mActivity;
	Beldelin.LoginListener mLoginListener;
	/**
	 * Written by OrderListener from the server's order_id and read back by PayViewOpener when it
	 * opens the pay view.
	 */
	String orderId;
	/**
	 * This and the next two role fields, with roleGrade, are filled only by submitRoleInfo and
	 * stay null until a matching key is submitted.
	 */
	String roleId;
	String roleName;
	String serverId;
	String roleGrade;
	/**
	 * Replaced on every showPayView call, so PayListener reports to the listener of the most
	 * recent purchase.
	 */
	Beldelin.PurchaseDialogListener purchaseDialogListener;

	// Opens the umi payment view for an order that has already been created
	static void showPayView(BeldelinProxyStubImpl4umi stub, Activity activity,
			String itemName, int payMoney, String orderId,
			Beldelin.PurchaseDialogListener listener) {
		UmipaymentInfo umipaymentInfo = new UmipaymentInfo();
		umipaymentInfo.setServiceType(1);
		// payMoney arrives already divided by 100 in PayViewOpener.
		umipaymentInfo.setPayMoney(payMoney);
		umipaymentInfo.setDesc(itemName);
		umipaymentInfo.setTradeno(orderId);
		umipaymentInfo.setRoleGrade(stub.roleGrade);
		umipaymentInfo.setRoleId(stub.roleId);
		umipaymentInfo.setRoleName(stub.roleName);
		umipaymentInfo.setServerId(stub.serverId);
		// The order id and product id are joined by three underscores, so order A1 with product 7
		// gives A1___7.
		umipaymentInfo.setCustomInfo(orderId + "___" + Beldelin.PRODUCT_ID);
		stub.purchaseDialogListener = listener;
		// PayListener keeps this order id, so its report names this order even if a later order
		// replaces stub.orderId.
		UmipaySDKManager.showPayView(activity, umipaymentInfo,
				new PayListener(stub, orderId, activity));
	}

	@Override
	public void doLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "login");
		mActivity = activity;
		mLoginListener = loginListener;
		// The result arrives through the AccountListener registered in init, not through this
		// call, which is why the listener is kept on the stub.
		UmipaySDKManager.showLoginView(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "exit");
		// ExitListener calls the callback only for exit code 4.
		UmipaySDKManager.exitSDK(activity, new ExitListener(callback));
	}

	@Override
	public void init(final Activity activity,
			final Beldelin.initCallback initCallback) {
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		beldelinProxy = proxy;
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "init");
		mActivity = activity;
		GameParamInfo gpi = new GameParamInfo();
		// The appId read here is read again at login to build the login payload.
		gpi.setAppId(proxy.getMetaData().getString("Beldelin.umi.appId"));
		gpi.setAppSecret(proxy.getMetaData().getString("Beldelin.umi.appSecret"));
		gpi.setTestMode(proxy.getMetaData().getBoolean("Beldelin.umi.isTestMode"));
		// AccountListener holds this stub so later login and logout callbacks can reach mActivity,
		// mLoginListener and beldelinProxy.
		UmipaySDKManager.initSDK(activity, gpi,
				new InitListener(activity, initCallback),
				new AccountListener(this));
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onDestroy");
		// Removes the float menu that InitListener created after a successful init.
		UmipayFloatMenu.getInstance().cancel(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onResume");

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int quantity, String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "purchase:" + itemName + ","
				+ price + "," + quantity + "," + extra);
		Beldelin.prepareSingleChannelPurchase(activity, extra,
				purchaseDialogListener);

		// 配置游戏参数包
		List<String> paramStr = new ArrayList<String>();
		// Each entry is a fragment of the form key":"value handed to BeldelinUtil.listToJson.
		paramStr.add("storeId\":\""+this.beldelinProxy.getMetaData().get("Beldelin.umi.storeId"));
		// price is in hundredths, so a price of 650 gives an order amount of 6.5.
		double amount = Double.valueOf(price);
		paramStr.add("orderAmount\":\"" + (amount / 100));
		paramStr.add("orderTitle\":\"" + itemName);
		// The JSON goes to the static Beldelin.PAY_ORDER_EXT rather than into an argument of
		// getOrder.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(paramStr);
		// 加载中... 获取游戏定单
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The progress dialog stays up until OrderListener hides it, whatever the result.
		Beldelin.getOrder("umi", new OrderListener(this, activity,
				purchaseDialogListener, itemName, price));
	}

	@Override
	public void reLogin(Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "relogin");
		mActivity = activity;
		mLoginListener = loginListener;
		// The platform logout listener is told of success right after the umi logout call, without
		// waiting for AccountListener.onLogout.
		UmipaySDKManager.logoutAccount(activity, "logoutAccount");
		if(this.beldelinProxy.logoutListener!=null){
			this.beldelinProxy.logoutListener.onLogout("success");
		}
	}

	// 角色信息提交
	public void submitRoleInfo(Activity activity, Bundle extras) {
		// Only keys that are present are updated, so a partial bundle keeps earlier values; values
		// are stored through toString, so 12 becomes "12".
		if (extras.containsKey("roleGrade")) {
			roleGrade = extras.get("roleGrade").toString();
		}
		if (extras.containsKey("roleId")) {
			roleId = extras.get("roleId").toString();
		}
		if (extras.containsKey("roleName")) {
			roleName = extras.get("roleName").toString();
		}
		if (extras.containsKey("serverId")) {
			serverId = extras.get("serverId").toString();
		}
	}

	private static final class InitListener implements InitCallbackListener {

		private final Activity activity;
		private final Beldelin.initCallback initCallback;

		InitListener(Activity activity, Beldelin.initCallback initCallback) {
			this.activity = activity;
			this.initCallback = initCallback;
		}

		@Override
		public void onSdkInitFinished(int resultCode, String msg) {
			// Code 0 creates the float menu and reports 0 to the caller; any other code shows the
			// message and finishes the activity without calling initCallback.
			if(resultCode==0){
				UmipayFloatMenu.getInstance().create(activity);
				initCallback.onComplete(0, "finish");
			}else{
				BeldelinToastUtil.showMessage(activity, "初始化失败:"+msg);
				activity.finish();
			}

		}
	}

	private static final class AccountListener implements AccountCallbackListener {
		BeldelinProxyStubImpl4umi proxy;

		AccountListener(BeldelinProxyStubImpl4umi proxy) {
			this.proxy = proxy;
		}

		@Override
		public void onLogin(final int code,final GameUserInfo gameUserInfo) {
			// Success needs code 0 and non-null user info; anything else gives the login listener
			// -100 with a cancel message.
			if(code==0&&gameUserInfo!=null){
				UmipayFloatMenu.getInstance().show(this.proxy.mActivity);
				List<String> paramStr = new ArrayList<String>();
				// The payload carries the app id, the umi openId as uid, the timestamp and the
				// sign as token, sent to third-party login under the channel name umi.
				paramStr.add("appid\":\""+proxy.beldelinProxy.getMetaData().getString("Beldelin.umi.appId"));
				paramStr.add("uid\":\""+gameUserInfo.getOpenId());
				paramStr.add("timestamp\":\""+gameUserInfo.getTimestamp_s());
				BeldelinUtil.logd("KunlunProxyStubImpl4umi", "login sign received");
				paramStr.add("token\":\""+gameUserInfo.getSign());
				String userStr = BeldelinUtil.listToJson(paramStr);
		         // 加载中... 验证账号融合登录接口
				BeldelinToastUtil.showProgressDialog(proxy.mActivity, "", "加载中……");
				// LoginRegistListener hides the progress dialog and forwards the platform result.
				Beldelin.thirdPartyLogin(this.proxy.mActivity, userStr, "umi", Beldelin.DEBUG_MODE,
						new LoginRegistListener(this));

			}else{
				if(proxy.mLoginListener!=null){
					proxy.mLoginListener.onComplete(-100, "取消登陆", null);
				}
			}
		}

		@Override
		public void onLogout(int code, Object desc) {
			// Only code 0 reaches the platform logout listener.
			if(code==0){
				if(proxy.beldelinProxy.logoutListener!=null){
					proxy.beldelinProxy.logoutListener.onLogout("success");
				}
			}

		}
	}

	private static final class LoginRegistListener implements  Beldelin.RegistListener {
		private AccountListener accountListener;

		LoginRegistListener(AccountListener accountListener) {
			this.accountListener=accountListener;
		}
		@Override
		public void onComplete(int errorCode, String error,
				BeldelinEntity data) {
			BeldelinToastUtil.hideProgressDialog();
			BeldelinToastUtil.hideProgressDialog();
			// The platform's code, message and entity pass unchanged to the listener stored by
			// doLogin or reLogin.
			if(this.accountListener.proxy.mLoginListener!=null){
				this.accountListener.proxy.mLoginListener.onComplete(errorCode, error, data);
			}

		}
	}

	private static final class OrderListener implements Beldelin.GetOrderListener{

		BeldelinProxyStubImpl4umi proxy;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String itemName;
		private final int price;

		OrderListener(BeldelinProxyStubImpl4umi proxy, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price) {
			this.proxy = proxy;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.itemName = itemName;
			this.price = price;
		}
		@Override
		public void onComplete(int code,  String errorMsg,
				BeldelinDataEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			// On code 0 the entity data must parse as JSON holding order_id; a parse failure or
			// missing key reports -1 to the purchase listener.
			if (code == 0) {
				JSONObject json;
				String data = entity.getData();
				try {
					json = BeldelinUtil.parseJson(data);
					// Kept on the stub rather than passed along, so PayViewOpener reads it back
					// from there.
					this.proxy.orderId = json.getString("order_id");

					// runOnUiThread runs the opener at once if already on the UI thread, and
					// otherwise posts it there.
					activity.runOnUiThread(new PayViewOpener(
							OrderListener.this, activity, itemName,
							price, purchaseDialogListener));

				} catch (JSONException e1) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					purchaseDialogListener.onComplete(-1,
							"生成订单失败，请稍后再试");
				}
			} else {
				// A failing code is shown and passed on with its message unchanged.
				BeldelinToastUtil.showMessage(activity, errorMsg);
				purchaseDialogListener.onComplete(code, errorMsg);
			}
		}
	}

	private static final class PayViewOpener implements Runnable {
		private OrderListener orderListener;
		private final Activity activity;
		private final String itemName;
		private final int price;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PayViewOpener(OrderListener orderListener,
				Activity activity, String itemName, int price,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.orderListener=orderListener;
			this.activity=activity;
			this.itemName = itemName;
			this.price = price;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		@Override
		public void run() {
			// price / 100 is integer division, so both 650 and 600 become 6.
			BeldelinProxyStubImpl4umi.showPayView(this.orderListener.proxy, this.activity,
					this.itemName, this.price / 100, this.orderListener.proxy.orderId,
					this.purchaseDialogListener);
		}

	}

	private static final class PayListener implements PayCallbackListener{
		private final String orderId;
		private final Activity activity;
		private BeldelinProxyStubImpl4umi proxy;

		PayListener(BeldelinProxyStubImpl4umi proxy,final String orderId,final Activity activity) {
			this.proxy=proxy;
			this.orderId=orderId;
			this.activity=activity;
		}

		@Override
		public void onPay(int payCode) {
			// Pay code 2 counts as paid: the platform purchase listener gets 0 and this order id,
			// while any other code shows a closed message.
			if (payCode == 2) {
				if(this.proxy.beldelinProxy.purchaseListener!=null){
					this.proxy.beldelinProxy.purchaseListener.onComplete(0,orderId);
				}
			}else{
				BeldelinToastUtil.showMessage(activity, "充值关闭");
			}
			// The dialog listener gets 0 whether or not payment succeeded; only the purchase
			// listener learns the outcome.
			if(this.proxy.purchaseDialogListener!=null){
				this.proxy.purchaseDialogListener.onComplete(0, "umi onPaymentCompleted");
			}
		}
	}

	private static final class ExitListener implements ExitDialogCallbackListener {

		private final Beldelin.ExitCallback beldelinExitCallback;

		ExitListener(Beldelin.ExitCallback beldelinExitCallback) {
			this.beldelinExitCallback = beldelinExitCallback;
		}

		@Override
		public void onExit(int exitCode) {
			// Other exit codes return without notifying the caller.
			if(exitCode==4){
				beldelinExitCallback.onComplete();
			}

		}
	}
}
