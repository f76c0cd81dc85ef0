package com.beldelin.platform.android.gamecenter.zhangyue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.RegistListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zhangyue.iReader.account.AccountHelper;
import com.zhangyue.iReader.account.IAccountProviderListener;
import com.zhangyue.pay.PayListener;
import com.zhangyue.pay.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4zhangyue implements BeldelinProxyStub {

	private BeldelinProxy beldelinProxy;
	private String orderId;
	boolean forceRelogin=false;
	private PurchaseDialogListener purchaseDialogListener;

	@Override
	public void doLogin(final Activity activity, final LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "login");
		final String string = beldelinProxy.getMetaData().getString("Zhangyue.appId");
		new AccountHelper(string, new IAccountProviderListener(){

			@Override
			public final void onResult(boolean successed, String openUid,
					String token) {
				BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "s:"+successed+","+openUid+"token:%s"+token);
				if (successed) {
				
					List<String> jsonList = new ArrayList<String>();
					jsonList.add("app_id\":\"" + string);
					jsonList.add("open_uid\":\"" + openUid);
					jsonList.add("access_token\":\"" + token);
					final String json = BeldelinUtil.listToJson(jsonList);
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中......");
					Beldelin.thirdPartyLogin(activity, json, "zhangyue",
							Beldelin.DEBUG_MODE,
							new RegistListener() {
								@Override
								public void onComplete(int errCode, String msg,
										BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									// a failed login forces the account dialog on the next attempt
									if(errCode!=0){
										forceRelogin=true;
									}
									listener.onComplete(errCode, msg, entity);	
								}
							});
				} else {
					// 错误信息处理
					listener.onComplete(-101, "登陆失败", null);
				}
			}

			@Override
			public final void onError(int arg0) {
				listener.onComplete(-100, "登录失败", null);
			}
			
		}).getAccount(activity,forceRelogin);
	}

	@Override
	public void exit(Activity activity, ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "exit");
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, initCallback callback) {
		this.beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "init");
		callback.onComplete(0, "success");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
		switch (requestCode) {
		// 支付
		case 5373952:
			if (resultCode == -1) {
				if(beldelinProxy.purchaseListener != null && orderId != null && !orderId.equals("")){
					beldelinProxy.purchaseListener.onComplete(0, orderId);
				}
				BeldelinToastUtil.showMessage(activity, "支付完成");
				if(purchaseDialogListener != null){
					purchaseDialogListener.onComplete(0, "zhangyue onPaymentCompleted");
				}
			} else {				
				if(purchaseDialogListener != null){
					purchaseDialogListener.onComplete(0, "zhangyue purchase error");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onStop");
	}

	@Override
	public void purchase(Activity activity, String itemName, int price,
			int opCount, String reservedInfo,PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "purchase:" + itemName + ","
				+ price + "," + opCount + "," + reservedInfo);
		Beldelin.prepareSingleChannelPurchase(activity,reservedInfo,purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");		
		final Activity activity1 = activity;
		final String itemName1 = itemName;
		final int price1 = price;
		final PurchaseDialogListener purchaseDialogListener1 = purchaseDialogListener;
		Beldelin.getOrder("zhangyue", new GetOrderListener() {
			@Override
			public void onComplete(int errCode, String msg,BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if(errCode==0){					
					String msg1 = data.getData();
					try {
						JSONObject js = BeldelinUtil.parseJson(msg1);
						String order_id =  js.getString("order_id");
						orderId =  order_id;						
						JSONObject del_url = new JSONObject();
						del_url.put("appId",
									beldelinProxy.getMetaData().getString(
											"Zhangyue.appId"));
						del_url.put("desc", itemName1);
						del_url.put("merOrderId", order_id);
						del_url.put("fee", String.valueOf(price1 / 100));
						del_url.put("merId", beldelinProxy.getMetaData()
								.getString("Zhangyue.partnerId"));
						del_url.put("name", itemName1);
						del_url.put("preOrderId", order_id);
						String payInfo = del_url.toString();
						BeldelinProxyStubImpl4zhangyue.this.purchaseDialogListener = purchaseDialogListener1;
						PayTask payTask= new PayTask(activity1);
						payTask.pay(payInfo,  new PayListener() {
						
							@Override
							public void onPayError(int error, String message) {
								purchaseDialogListener1.onComplete(0, "zhangyue purchaseError");
								BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue",
										"errorCode:" + error + ",errorMsg: "
												+ message);
							}
	                    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity1, "生成订单失败，请稍后再试");
						purchaseDialogListener1.onComplete(-1, "生成订单失败，请稍后再试");
					} catch (Exception e) {
						BeldelinToastUtil.showMessage(activity1, "生成订单失败，请稍后再试");
						purchaseDialogListener1.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity1, msg);
					purchaseDialogListener1.onComplete(errCode, msg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "relogin");
		//切换前通知cp关闭当前游戏界面
		if(beldelinProxy.logoutListener != null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

	
}
