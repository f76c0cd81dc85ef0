/*
 * Connects the platform's channel-stub interface to the Letv SDK. init reads product metadata,
 * copies an asset image into app storage and creates the SDK instance. doLogin and reLogin store
 * the activity and listener, then start the SDK login; a login result is passed to the platform's
 * third-party login. purchase fetches an order id from the platform, then starts Letv payment.
 * init must run before login or purchase, and login should succeed first so the uid and token that
 * purchase sends are filled in.
 */
package com.beldelin.platform.android.gamecenter.letv;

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
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.letvsdk.LetvSDK;

import org.json.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeldelinProxyStubImpl4letv implements BeldelinProxyStub{
	
	LetvSDK letvSdk;
	Activity mActivity;
	BeldelinProxy beldelinProxy;
	Beldelin.LoginListener mLoginListener;
	/**
	 * Both start empty and are set only by a non-null login result; purchase sends whatever they
	 * hold at that moment.
	 */
	String letvUid="";
    String accessToken="";
    int  lepayAppId=0;
    String productName;
    String productImagePath = null;
    
    /**
     * Streams the products.png asset into path in 1024-byte chunks. The output file is created
     * before the asset is opened, so a missing asset leaves an empty file behind; finally closes
     * both streams.
     */
    private void copyProductImage(String path) throws IOException {
    	InputStream in = null;
    	final OutputStream out;
    	out = new FileOutputStream(path);
    	try {
    	in = mActivity.getAssets().open("products.png");
    	final byte[] buffer = new byte[1024];
    	int read;
    	// 开始读入
    	read = in.read(buffer);
    	// read returns -1 at end of stream, which ends the loop.
    	while (read > 0) {
    		out.write(buffer, 0, read);
    		read = in.read(buffer);
    	}

    	out.flush();
    	} finally {
    	if (in != null) in.close();
    	out.close();
    	}

    }

    
  //登录回调
  	private LetvSDK.LoginCallback loginCallback=new LetvSDK.LoginCallback() {
		@Override
		public void onLoginBackClick(boolean isBack) {
			// Reports -101 whatever isBack is; mLoginListener is called without a null check here
			// and at the error branch below.
			mLoginListener.onComplete(-101, "取消登录", null);
		}
		
		@Override
		public void onLoginResult(HashMap<String, Object> userInfo) {
			if(null!=userInfo){
				
				List<String> list = new ArrayList<String>();
				// A missing key makes get return null and toString throw, so both keys must be
				// present.
				letvUid = userInfo.get("letv_uid").toString();
				accessToken = userInfo.get("access_token").toString();
				// Each entry joins key and value with a quote, colon and quote; appid is the
				// integer read from metadata in init.
				list.add("uid\":\"" + letvUid);
				list.add("token\":\"" + accessToken);
				list.add("appid\":\"" + lepayAppId);
				String authen = BeldelinUtil.listToJson(list);
				// The dialog stays up until the platform login answers, and is hidden before the
				// result is forwarded.
				BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
				Beldelin.thirdPartyLogin(mActivity, authen, "letv",
						Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
							@Override
							public void onComplete(int resultCode, String resultMsg,BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								if(mLoginListener != null){
									mLoginListener.onComplete(resultCode, resultMsg, entity);
								}
							}
						});
			}else {
				mLoginListener.onComplete(-100, "登录错误", null);
			}

	}
	};

	
	@Override
    public void  doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "login");
		mActivity = activity;
		mLoginListener = loginListener;
		// reLogin makes the same call with this flag set to true.
		letvSdk.login(loginCallback,false);

    }
	
	
	

	@Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "exit");
		// Always takes the no-dialog exit path.
		exitCallback.onNodialog();
        return;
    }

	@Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
		/*
		 * 接收主Activity及回调
		 */
		beldelinProxy  = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "init");
		// For example, a files directory of /data/x/files gives /data/x/files/product_image.png;
		// the path is kept even if the copy fails.
		productImagePath = mActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/product_image.png";
		try {
			copyProductImage(productImagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		productName = beldelinProxy.getMetaData().getString("Beldelin.leshi.productName");
		lepayAppId = beldelinProxy.getMetaData().getInt("lepay_appid");
		beldelinProxy.getMetaData().getString("lepay_appkey");
		// letvSdk is used by doLogin, reLogin and purchase, so those must not be called before
		// init.
		letvSdk = LetvSDK.init(activity);
		initCallback.onComplete(0, "success");
	}

	@Override
    public void onActivityResult(Activity activity, int requestCode,
    		int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

	@Override
    public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onCreate");
		return;
    }

	@Override
    public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onDestroy");
        return;
    }

	@Override
    public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onPause");
        return;

    }

	@Override
    public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onRestart");
        return;

    }

	@Override
    public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onResume");
    }

	@Override
    public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onStop");
        return;
    }

	@Override
	public void purchase(final Activity activity, final String itemName,final int price, 
			int appRate, String extra, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "purchase:" + itemName + "," + price + ","
						+ appRate + "," + extra);
		// The purchase extra and listener are handed to the platform before the order request.
		Beldelin.prepareSingleChannelPurchase(activity,extra,listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("letv", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String resultMsg, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(resultCode == 0){
					String orderInfo = entity.getData();
					try {
						// A missing order_id throws JSONException and is reported as -1.
						final String order = BeldelinUtil.parseJson(orderInfo).getString("order_id");
						// The Letv pay call is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// price is in fen: 1999 becomes 19.99f and is sent as "19.99".
								float priceYuan = (float) price / 100;
								LePayInfo lepayInfo = new LePayInfo();
								lepayInfo.setLetv_user_access_token(accessToken);
								lepayInfo.setLetv_user_id(letvUid);
								lepayInfo.setNotify_url(Beldelin.LESHI_PAYMENT_INTERFACE);
								lepayInfo.setCooperator_order_no(order);
								lepayInfo.setPrice(String.valueOf(priceYuan));
								lepayInfo.setProduct_name(productName);
								lepayInfo.setProduct_desc(itemName);
								lepayInfo.setPay_expire("21600");
								lepayInfo.setProduct_id("0");
								lepayInfo.setCurrency("RMB");
								lepayInfo.setProduct_urls(productImagePath);
								letvSdk.pay(lepayInfo,new LetvSDK.PayCallback() {
									public void onPayResult(String resultCode,String message) {
										// On success the platform purchase listener gets the order
										// id first, then the caller gets 0. cancel_pay maps to -1,
										// the same code as an order parse failure; any other
										// message maps to -2.
										if (resultCode.equals("success")) {
											if(beldelinProxy.purchaseListener != null){
												beldelinProxy.purchaseListener.onComplete(0, order);
											}
											listener.onComplete(0, "letv onPaymentCompleted");
										} else {
											if(message.equals("cancel_pay")){
												listener.onComplete(-1, "letv onPayment Cancel");
											}else{
												listener.onComplete(-2, "letv onPayment Failed");
											}
										}
									}
								});
								
							}
						});
					}catch(JSONException e){
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// A non-zero order result is shown as a toast and passed through unchanged.
					BeldelinToastUtil.showMessage(activity, resultMsg);
					listener.onComplete(resultCode, resultMsg);
				}

			}
		});


	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "logout");
		// Reports a logout to the platform first, then replaces the stored activity and listener
		// before logging in again.
		if(beldelinProxy.logoutListener != null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		mActivity = activity;
		mLoginListener = loginListener;
		letvSdk.login(loginCallback,true);
		
	}

}
