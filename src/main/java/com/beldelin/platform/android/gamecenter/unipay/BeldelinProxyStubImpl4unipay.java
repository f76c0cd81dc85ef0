/*
 * Connects the Beldelin platform to the dcLoader Utils payment SDK. init stores the BeldelinProxy
 * singleton, which purchase later reads for metadata and its purchase listener, so init has to run
 * before any purchase. A purchase with a three-digit product id builds order extras into
 * Beldelin.PAY_ORDER_EXT, requests an order, then hands a zero-padded order code to the SDK on the
 * UI thread and maps the SDK result back to the caller's listeners; other ids go to
 * Beldelin.appPay. onCreate initialises the SDK for the application, and onPause and onResume
 * forward to it.
 */
package com.beldelin.platform.android.gamecenter.unipay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.unicom.dcLoader.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4unipay extends BeldelinProxyStubImpl implements
		BeldelinProxyStub {

	/**
	 * Set from the order response and read by the SDK pay callbacks, which report it to the
	 * proxy's purchase listener on success.
	 */
	String orderId;
	/**
	 * Null until init runs, and purchase dereferences it, so init must come first.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Shows no exit dialog and reports straight to the callback's onNodialog.
	 */
	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "exit");
		callback.onNodialog();
	}
	
	/**
	 * Captures the proxy singleton before delegating to the base init.
	 */
	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "init");
		super.init(activity, callback);
	}

	@Override
	public void reLogin(Activity activity,final Beldelin.LoginListener listener) {
		super.reLogin(activity,listener);
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		super.doLogin(activity, listener);
	}

	
	@Override
	public void purchase(final Activity activity, final String productId,
			int price, int quantity, String receipt, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "purchase:"+productId+","+quantity+","+price+","+receipt);
		// Runs for every product id, before the branch below chooses between the SDK and appPay.
		Beldelin.prepareSingleChannelPurchase(activity, receipt, listener);
		// Only an id of exactly three digits, such as "001", goes through the SDK; "12", "0012" or
		// "abc" fall through to appPay.
		if(productId!=null&&productId.length()==3&&TextUtils.isDigitsOnly(productId)){
			String channelId = "";
			try {
				// Reads the whole asset into one buffer sized by available(); if it is missing or
				// unreadable, the empty catch leaves channelId empty.
				InputStream is = activity.getResources().getAssets().open("premessable.txt");
				int size = is.available(); 
				byte[] buffer = new byte[size]; 
				is.read(buffer);
				is.close();
				channelId = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
			}
			// Each entry joins a key and its value with a quote-colon-quote separator; listToJson
			// turns the list into the shared Beldelin.PAY_ORDER_EXT before getOrder is called.
			List<String> paramList = new ArrayList<String>();
			paramList.add("payfee\":\""+price);
			paramList.add("macaddress\":\""+BeldelinUtil.getLocalMacAddress(activity));
			paramList.add("serviceid\":\""+productId);
			paramList.add("channelid\":\""+channelId);
			paramList.add("imei\":\""+BeldelinUtil.getLocalDeviceId(activity));
			paramList.add("appversion\":\""+BeldelinUtil.getApplicationVersion(activity));
			Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(paramList);
			
			BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "PAY_ORDER_EXT:"+Beldelin.PAY_ORDER_EXT);
			BeldelinToastUtil.showProgressDialog(activity, "","加载中……");
			Beldelin.getOrder("unipay", new Beldelin.GetOrderListener() {
				@Override
				public void onComplete(int resultCode, final String message, BeldelinDataEntity data) {
					// The progress dialog shown above is hidden first, whatever the result code.
					BeldelinToastUtil.hideProgressDialog();
					if(resultCode==0){
						String orderInfo = data.getData();
						try{
							JSONObject jo = BeldelinUtil.parseJson(orderInfo);
							orderId = jo.getString("order_id");
							// monthType defaults to "0" when absent, while a missing order_id
							// throws JSONException and ends in code -1 below.
							final String monthType=jo.optString("monthType", "0");

							// order id left-padded with zeros for the SDK
							final String paycode = "000000000000000000000000".substring(orderId.length())+orderId;
							// For orderId "12345", substring(5) keeps 19 zeros, giving a
							// 24-character code ending in 12345; the SDK call then runs on the UI
							// thread.
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "doSdkPay:number"+productId+":monthType:"+monthType+":orderid:"+paycode);
									// The boolean metadata key payWithWostre picks between the two
									// SDK pay methods; their result handling is the same.
									if(!beldelinProxy.getMetaData().getBoolean("payWithWostre")){
										Utils.getInstances().payOnline(activity, productId, monthType,
												paycode, new Utils.UnipayPayResultListener() {
											public void PayResult(String code,int paySucessCode,
													int flag,String error) {
												BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "doSdkPay PayResult:paycode:"+code+":flag:"+paySucessCode+":flag2:"+flag+":error:"+error);
												// Code 1 is success and reports orderId to the
												// proxy's purchase listener; 2 and 3 show failure
												// and cancel toasts; any other code shows nothing.
												switch (paySucessCode) {
												case 1:
													if(beldelinProxy.purchaseListener!=null){
														beldelinProxy.purchaseListener.onComplete(0, orderId);
													}
													break;
												case 2:
													if(activity!=null){
														BeldelinToastUtil.showMessage(activity,
																"充值失败");
													}
													break;
												case 3:
													if(activity!=null){
														BeldelinToastUtil.showMessage(activity,
																"取消充值");
													}
													break;
												}
												if(listener!=null){
													// The dialog listener gets 0 for success and the raw
													// SDK code otherwise, so 2 or 3 reach it unchanged.
													listener.onComplete(paySucessCode == 1 ? 0 : paySucessCode, "unipay onPayComplete");
												}
											}
										});
									} else {
										Utils.getInstances().payOnlineWithWostre(activity,productId,
												monthType,paycode, new Utils.UnipayPayResultListener() {
											public void PayResult(String code,int paySucessCode,
													int flag,String error) {
												BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "doSdkPay PayResult:paycode:"+code+":flag:"+paySucessCode+":flag2:"+flag+":error:"+error);
												switch (paySucessCode) {
												case 1:
													if(beldelinProxy.purchaseListener!=null){
														beldelinProxy.purchaseListener.onComplete(0, orderId);
													}
													break;
												case 2:
													if(activity!=null){
														BeldelinToastUtil.showMessage(activity,
																"充值失败");
													}
													break;
												case 3:
													if(activity!=null){
														BeldelinToastUtil.showMessage(activity,
																"取消充值");
													}
													break;
												}
												if(listener!=null){
													listener.onComplete(paySucessCode == 1 ? 0 : paySucessCode, "unipay onPayComplete");
												}
											}
										});
									}
								}
							});
						}catch(JSONException e){
							// A JSON error while reading the order gives a toast and code -1 to
							// the listener.
							BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
							listener.onComplete(-1, "生成订单失败，请稍后再试");
						}
					} else {
						// A non-zero order result shows the server message and passes its code to
						// the listener unchanged.
						BeldelinToastUtil.showMessage(activity, message);
						listener.onComplete(resultCode, message);
					}
				}
			});
		}else {
			// Ids that are not three digits are paid with the product id and price only.
			Beldelin.appPay(activity,productId,price);
		}

	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onDestroy");
	}

	/**
	 * Forwards pause to the SDK; onResume does the same for resume, while the other lifecycle
	 * hooks only log.
	 */
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onPause");
		Utils.getInstances().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onResume");
		Utils.getInstances().onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4unipay", "onStop");
	}

	
	
	/**
	 * The native library loads only in the main process, whose name equals the package name;
	 * initSDK runs in every process, and its listener only logs.
	 */
	@Override
	public void onCreate(Application app){
		String currentProcName = BeldelinUtil.getProcessName(app);
		if(currentProcName.equals(app.getPackageName())){
			Log.i("KunlunProxyStubImpl4unipay","[unipay] Do application init");
			System.loadLibrary("megjb");
		}

		Utils.getInstances().initSDK(app,
				new Utils.UnipayPayResultListener() {

			@Override
			public void PayResult(String code, int paySucessCode, int flag,
					String error) {
				Log.i("KunlunProxyStubImpl4unipay", "initSDK.PayResult:"+code+"|"+paySucessCode+"|"+flag+"|"+error);
			}
		});

	}
}
