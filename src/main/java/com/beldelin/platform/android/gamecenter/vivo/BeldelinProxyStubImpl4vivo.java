/*
 * Bridges the Beldelin proxy stub interface to the VivoAccountManager login and PaymentActivity
 * payment components. init reads the app and store ids from metadata and registers
 * accountListener. doLogin and reLogin open LoginActivity, and the listener turns the account
 * callback into a Beldelin third-party login before reporting to the saved LoginListener. purchase
 * requests an order from the Beldelin server, then launches PaymentActivity with request code 1,
 * and the result arrives in onActivityResult. submitRoleInfo caches role data on the shared
 * BeldelinProxy so later purchases can attach it, and reports that data to the account manager.
 */
package com.beldelin.platform.android.gamecenter.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bbk.payment.PaymentActionDetailsInit;
import com.bbk.payment.PaymentActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;
import com.vivo.account.base.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4vivo implements BeldelinProxyStub {

	/**
	 * Set by init, doLogin and reLogin; the account listener uses whichever activity was stored
	 * last.
	 */
	Activity mActivity;
	/**
	 * Assigned only in init, so purchase, reLogin, submitRoleInfo and onActivityResult depend on
	 * init having run first.
	 */
	BeldelinProxy beldelinProxy;
	String appId;
	/**
	 * Server order id from the latest getOrder response, handed to the proxy's purchaseListener
	 * when a payment succeeds.
	 */
	String orderId;
	private String storeId;
	/**
	 * Login callback from the most recent doLogin or reLogin call; each call replaces it.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Set inside purchase just before PaymentActivity starts, and read by onActivityResult when
	 * the payment result comes back.
	 */
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	boolean isDebug;
	
	private VivoAccountManager accountManager;
	
	/**
	 * Registered in init and unregistered in onDestroy; the account manager calls it after
	 * LoginActivity finishes.
	 */
	private OnVivoAccountChangedListener accountListener = new OnVivoAccountChangedListener() {
		@Override
		public void onAccountLogin(String userName, String openid, String authtoken) {
			// Each entry is a pre-quoted key":"value fragment, which listToJson assembles into the
			// pfext string sent to the platform login.
			List<String> params = new ArrayList<String>();
			params.add("uid\":\""+openid);
			params.add("token\":\""+authtoken);
			String pfext = BeldelinUtil.listToJson(params);
			VivoAccountManager.vivoAccountStartAssistView(mActivity);

			BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
			Beldelin.thirdPartyLogin(mActivity, pfext, "vivo", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

				public void onComplete(int code, String msg, BeldelinEntity data) {
					BeldelinToastUtil.hideProgressDialog();

					// Payment initialization is built only after the platform login succeeds, and
					// it runs on the UI thread through runOnUiThread.
					if(code==0){//登陆成功时
						mActivity.runOnUiThread(new Runnable(){
							public void run(){
								new PaymentActionDetailsInit(mActivity, appId);
							}
						});
					}
					// The caller's listener hears the outcome whether login succeeded or failed.
					if(mLoginListener!=null){mLoginListener.onComplete(code, msg, data);}
				}

			});		
		}

		@Override
		public void onAccountLoginCancled() {
			// Code 2 reports a login the user cancelled, with a null entity.
			if(mLoginListener!=null){mLoginListener.onComplete(2,"取消登录" ,null);}
		}

		@Override
		public void onAccountRemove(boolean isRemoved) {

		}

	};

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "login");
		mActivity = activity;
		mLoginListener = listener;
		// The login result does not come back here; it arrives through accountListener.
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "exit");


		BeldelinDialog dialog = new BeldelinDialog(activity);
		dialog.setTitle("您确定要退出游戏吗？");
		dialog.setNegativeButton(Beldelin.NOTICE_LANAGE_3, null);
		// Only the positive button destroys the account session and runs the exit callback; the
		// negative button just closes the dialog.
		dialog.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VivoAccountManager.vivoAccountonDestroy(activity);
				callback.onComplete();
			}
		});
		dialog.show();
	}

	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		mActivity = activity;
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "init");

		// String.valueOf turns a missing metadata entry into the text "null" instead of throwing.
		appId = String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.vivo.appId"));
		storeId = String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.vivo.storeId"));
		isDebug = BeldelinProxy.getInstance().getMetaData().getBoolean("Beldelin.debugMode");

		accountManager = VivoAccountManager.getInstance(activity);
		accountManager.registeListener(accountListener);
		VivoAccountManager.vivoAccountStartAssistView(activity);
		// Completion is reported at once with code 0; nothing here waits on the account manager.
		initCallback.onComplete(0, "finish");
	}

	public void onActivityResult(final Activity activity,int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onActivityResult:"+" requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
		// Request code 1 matches the startActivityForResult call in purchase; results with any
		// other code are ignored.
		if (requestCode == 1 && data != null) {
			Bundle payResult = data.getBundleExtra("pay_info");
			if (payResult != null) {
				String payResultCode = payResult.getString("result_code");
				String payMessage = payResult.getString("pay_msg");
				// A result_code of "9000" reports 0 to both listeners, "6001" reports -1, and
				// anything else reports -2; the pay_msg toast is shown in all three cases.
				if (payResultCode.equals("9000")) {
					if(beldelinProxy.purchaseListener!=null){
						beldelinProxy.purchaseListener.onComplete(0,orderId);
					}
					purchaseDialogListener.onComplete(0, "vivo onPaymentCompleted");
				} else if(payResultCode.equals("6001")){
					purchaseDialogListener.onComplete(-1, "vivo onPayment cancel");
				} else {
					purchaseDialogListener.onComplete(-2, "vivo onPayment error");
				} 
				BeldelinToastUtil.showMessage(activity, payMessage);
			}
		}
	}

	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onCreate");		
		
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onDestroy");
		// Undoes the registerListener call made in init.
		accountManager.unRegistListener(accountListener);		
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onPause");
		
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onRestart");
		
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onResume");
		
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onStop");
		
	}

	public void purchase(final Activity activity, final String itemName, final int price, 
			final int count, String extension, final Beldelin.PurchaseDialogListener purchaseDialogListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "purchase:"+itemName+","+price+","+count+","+extension);
		// The caller's purchase listener is handed to the platform before the order is built.
		Beldelin.prepareSingleChannelPurchase(activity, extension, purchaseDialogListener);
		List<String> params = new ArrayList<String>();
		// The fragments are joined into Beldelin.PAY_ORDER_EXT, a static field, before getOrder is
		// called.
		params.add("appId\":\""+appId);
		params.add("storeId\":\""+storeId);
		params.add("orderAmount\":\""+price);
		params.add("orderTitle\":\""+itemName);
		params.add("version\":\""+"3.0.0");
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("vivo", new Beldelin.GetOrderListener() {

			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if(code==0){
					JSONObject jobj;
					try {
						jobj = BeldelinUtil.parseJson(data.getData());
						// The response must hold order_id, vivoOrder and accessKey; a missing key
						// throws JSONException, and the catch below reports it with code -1.
						orderId = jobj.getString("order_id");
						final String transNo = jobj.getString("vivoOrder");
						final String accessKey = jobj.getString("accessKey");

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Kept on the instance so onActivityResult can report back;
								// starting a second purchase before the first returns replaces it.
								BeldelinProxyStubImpl4vivo.this.purchaseDialogListener = purchaseDialogListener;
								Bundle bundle = new Bundle();
								bundle.putString("transNo", transNo);  
								bundle.putString("accessKey",accessKey);
								bundle.putString("productName", itemName); 
								bundle.putString("productDes", itemName);
								bundle.putLong("price", price);
								bundle.putString("appId",appId); 
								bundle.putBoolean("logOnOff", isDebug);
								// Defaults to the platform user id; it is overwritten below if the
								// cached role info carries roleId.
								bundle.putString("roleId", Beldelin.BELDELIN_USER_ENTITY.getUserId());      
								// roleInfo is filled by submitRoleInfo; each key is copied only
								// when present. roleLevel is parsed into the int "level" entry, so
								// "35" becomes 35.
								if(beldelinProxy.roleInfo!=null){
									if(beldelinProxy.roleInfo.containsKey("blance")){
										bundle.putString("blance", beldelinProxy.roleInfo.getString("blance"));
									}
									if(beldelinProxy.roleInfo.containsKey("vip")){
										bundle.putString("vip", beldelinProxy.roleInfo.getString("vip"));
									}
									if(beldelinProxy.roleInfo.containsKey("roleLevel")){
										bundle.putInt("level", Integer.valueOf(beldelinProxy.roleInfo.getString("roleLevel"))); 
									}
									if(beldelinProxy.roleInfo.containsKey("party")){
										bundle.putString("party", beldelinProxy.roleInfo.getString("party"));
									}
									if(beldelinProxy.roleInfo.containsKey("roleId")){
										bundle.putString("roleId", beldelinProxy.roleInfo.getString("roleId"));
									}
									if(beldelinProxy.roleInfo.containsKey("roleName")){
										bundle.putString("roleName", beldelinProxy.roleInfo.getString("roleName"));	
									}
									if(beldelinProxy.roleInfo.containsKey("serverName")){
										bundle.putString("serverName", beldelinProxy.roleInfo.getString("serverName"));	
									}
								}

								Intent intent = new Intent(activity, PaymentActivity.class);
								intent.putExtra("payment_params", bundle);
								// Request code 1 sends the payment result to onActivityResult.
								activity.startActivityForResult(intent, 1);
								
							}
						});

					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, msg);
					// Server failures pass the server's code and message through unchanged.
					purchaseDialogListener.onComplete(code, msg);
				}		
			}
		});
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "relogin");
		mActivity = activity;
		mLoginListener = listener;
		// The logout listener is told "success" before the switch-account LoginActivity opens.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra("switchAccount", true);
		activity.startActivity(i); 
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		if(bundle!=null){
			// A fresh Bundle replaces any earlier cached role info, so keys missing from this call
			// no longer reach later purchases.
			beldelinProxy.roleInfo = new Bundle();

			// Defaults for the report: the platform user id, the user name and the server id.
			// Level and area name start empty.
			String roleId = Beldelin.getUserId();
			String roleName = Beldelin.getUname();
			String roleLev = "";
			String serverId = Beldelin.SERVER_ID;
			String serviceAreaName = "";

			if(bundle.containsKey("blance")){
				beldelinProxy.roleInfo.putString("blance", bundle.getString("blance"));
			}
			if(bundle.containsKey("vip")){
				beldelinProxy.roleInfo.putString("vip", bundle.getString("vip"));
			}
			if(bundle.containsKey("roleLevel")){
				roleLev = bundle.getString("roleLevel");
				beldelinProxy.roleInfo.putString("roleLevel", roleLev);	
			}
			if(bundle.containsKey("party")){
				beldelinProxy.roleInfo.putString("party", bundle.getString("party"));
			}
			if(bundle.containsKey("roleId")){
				roleId = bundle.getString("roleId");
				beldelinProxy.roleInfo.putString("roleId", roleId);
			}
			if(bundle.containsKey("roleName")){
				roleName = bundle.getString("roleName");
				beldelinProxy.roleInfo.putString("roleName", roleName);
			}
			if(bundle.containsKey("serverName")){
				// serverName overrides the SERVER_ID default in the serverId argument of the
				// report.
				serverId = bundle.getString("serverName");
				beldelinProxy.roleInfo.putString("serverName", serverId);	
			}
			if(bundle.containsKey("serviceAreaName")){
				serviceAreaName = bundle.getString("serviceAreaName");
				beldelinProxy.roleInfo.putString("serviceAreaName", serviceAreaName);	
			}
			// Sent for every non-null bundle, with defaults filling missing fields; a null bundle
			// reports nothing.
			VivoAccountManager.vivoAccountreportRoleInfo(roleId ,roleLev ,serverId, roleName, activity, serviceAreaName);

		}		
	}

}
