/*
 * Enum singleton that drives WeChat login and payment. For login, doLogin checks the WeChat
 * install and then calls loginWithCode. With no code and no stored token, this opens the helper
 * activity; with one of them, it sends the code and the stored token to the server. For payment,
 * purchase checks the install, getBeldelinOrder fetches the order from the server and builds a pay
 * request, and then the activity opens. Replies reach WeixinHandler, which reads and clears the
 * shared fields such as type, api, payRequest and the listener.
 */
package com.beldelin.platform.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录、充值代理
 * 
 */
public enum WeixinProxy {
	instance;

	static final String TAG = "beldelin.WeixinSdk";
	IWXAPI api;
	String appid;
	PayReq payRequest;
	Beldelin.LoginListener mLoginListener;
	Activity mActivity;
	/** 1登录，2充值 */
	int type = 0;
	/**
	 * Serves both as the one-second click debounce and as the seed of the login state value
	 * checked by the handler.
	 */
	Long lastClickTime = 0l;
	Context mContext;
	/** 收款商户号 */
	private String partnerId = "1230609601";
	BeldelinActivityControl activityControl = new WeixinActivityControl(this);
	Handler handler = new WeixinHandler(this, Looper.getMainLooper());

	final void loginWithCode(final String code) {
		BeldelinToastUtil.showProgressDialog(mContext, "", "请稍后...");
		// The wall clock minus uptime gives roughly the boot time, in ten-second units, so the key
		// stays the same between calls while that value is unchanged. For example, 1,000,000,000
		// minus 400,000,000 gives 60,000.
		final long time = (System.currentTimeMillis() - SystemClock.uptimeMillis()) / 10000l;
		final String key = BeldelinUtil.md5(Build.BOARD + Build.PRODUCT + time);
		SharedPreferences preferences = mContext.getSharedPreferences(
				"beldelin.WeixinSdk", Context.MODE_PRIVATE);
		// The stored token is decrypted with the device-and-time key, so a token saved under
		// another key will not decrypt to the same value.
		String token = BeldelinUtil.decrypt(
				preferences.getString("wxToken", null), key);
		// 没有登录帐号
		if (TextUtils.isEmpty(code) && TextUtils.isEmpty(token)) {
			// doLogin calls this with an empty code, so a first login with no stored token opens
			// the helper activity instead of calling the server.
			BeldelinActivity.start(mContext, activityControl);
			return;
		}
		List<String> params = new ArrayList<String>();
		params.add("appid" + "\":\"" + appid);
		params.add("code" + "\":\"" + code);
		params.add("wxToken" + "\":\"" + token);
		params.add("sdk" + "\":\"" + "android");

		String json = BeldelinUtil.listToJson(params);
		Beldelin.thirdPartyLogin(mContext, json, "weixin", Beldelin.DEBUG_MODE,
				new LoginRegistListener(this, key, preferences, code));
	}

	/**
	 * Always returns false; it clears the API object, hides the progress dialog, and finishes the
	 * helper activity if it is still open.
	 */
	final boolean reset() {
		this.api = null;
		BeldelinToastUtil.hideProgressDialog();
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
		}
		return false;
	}

	public final void doLogin(final Context context,
			Beldelin.LoginListener loginListener) {
		synchronized (lastClickTime) {
			long interval = System.currentTimeMillis() - lastClickTime;
			// A second tap within one second is rejected: with a last click at 5000 and now at
			// 5800, the interval of 800 fails. The greater-than-zero test lets the very first call
			// through.
			if (lastClickTime > 0 && interval <= 1000) {
				loginListener.onComplete(-1000, "连续点击错误", null);
				return;
			}
			lastClickTime = System.currentTimeMillis();
		}
		this.type = 1;
		mContext = context;
		mLoginListener = loginListener;
		appid = BeldelinProxy.getInstance().getMetaData()
				.getString("Beldelin.weixin_appid");
		api = WXAPIFactory.createWXAPI(context, appid);
		boolean installed = api.isWXAppInstalled(); /* 检查相关Api开关 */
		if (!installed) {
			mLoginListener.onComplete(-100, "微信没有安装或者版本太低，请下载安装新版后重试。",
					null);
		} else if (!api.isWXAppSupportAPI()) {
			mLoginListener.onComplete(-101, "微信版本太低，请下载安装新版后重试。", null);
		} else {
			// The empty code means only a stored token can be used at this step.
			loginWithCode("");
		}
	}

	public final void logout(Context context) {
		// With the token removed, the next login has no token and opens the helper activity again.
		context.getSharedPreferences("beldelin.WeixinSdk", Context.MODE_PRIVATE)
				.edit().remove("wxToken").commit();
	}

	public final void purchase(final Context context,
			final String orderTitle, final int orderPrice) {
		synchronized (lastClickTime) {
			long interval = System.currentTimeMillis() - lastClickTime;
			if (lastClickTime > 0 && interval <= 1000) {
				Beldelin.purchaseClose(-1000, "连续点击错误");
				return;
			}
			lastClickTime = System.currentTimeMillis();
		}
		this.type = 2;
		payRequest = null;
		mContext = context;
		appid = BeldelinProxy.getInstance().getMetaData()
				.getString("Beldelin.weixin_appid");
		if (BeldelinProxy.getInstance().getMetaData()
				.containsKey("Beldelin.weixin_partnerid")) {
			// A merchant id in the metadata replaces the default value.
			partnerId = String.valueOf(BeldelinProxy.getInstance().getMetaData()
					.get("Beldelin.weixin_partnerid"));
		}
		api = WXAPIFactory.createWXAPI(context, appid);
		/* 检查相关Api开关 */
		boolean installed = api.isWXAppInstalled();
		if (!installed) {
			BeldelinToastUtil.showMessage(mContext, "微信没有安装或者版本太低，请下载安装新版后重试。");
			Beldelin.purchaseClose(1, "微信没有安装或者版本太低，请下载安装新版后重试。");
		} else if (!api.isWXAppSupportAPI()) {
			BeldelinToastUtil.showMessage(mContext, "微信版本太低，请下载安装新版后重试。");
			Beldelin.purchaseClose(1, "微信版本太低，请下载安装新版后重试。");
		} else {
			getBeldelinOrder(context, orderTitle, orderPrice);
		}
	}

	/**
	 * 向服务器获取一个支付订单
	 */
	public final void getBeldelinOrder(final Context context,
			String orderTitle, int orderPrice) {
		BeldelinToastUtil.showProgressDialog(context, "", "加载中...");
		List<String> params = new ArrayList<String>();
		params.add("appid" + "\":\"" + appid);
		params.add("order_price" + "\":\"" + orderPrice);
		params.add("product_name" + "\":\"" + orderTitle);
		// The order parameters are stored in a shared field before getOrder runs.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);
		BeldelinUtil.logd(TAG, params.toString());
		final WeixinProxy proxy = WeixinProxy.this;
		Beldelin.getOrder("weixin", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message,
					BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (resultCode == 0) {
					proxy.payRequest = new PayReq();
					String orderJson = data.getData();
					try {
						JSONObject orderObject = BeldelinUtil.parseJson(orderJson);
						JSONObject payParams = orderObject.getJSONObject("PayParams");
						proxy.payRequest.appId = proxy.appid;
						proxy.payRequest.partnerId = proxy.partnerId;
						proxy.payRequest.prepayId = payParams.getString("prepayid");
						proxy.payRequest.packageValue = payParams.getString("package");
						proxy.payRequest.nonceStr = payParams.getString("noncestr");
						proxy.payRequest.timeStamp = payParams.getString("timestamp");
						proxy.payRequest.sign = payParams.getString("sign");
						// The order id goes into the request's extra data so that the handler can
						// report it on success.
						proxy.payRequest.extData = orderObject
								.getString("order_id");
						BeldelinToastUtil.showProgressDialog(mContext, "",
								"请稍后...");
						// The pay request is ready only at this point, so the activity starts only
						// on a fully parsed order.
						BeldelinActivity.start(context, proxy.activityControl);
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						// Any missing field in the order JSON ends the purchase with minus one.
						Beldelin.purchaseClose(-1, "weixin create order error");
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					// A failed order request closes the purchase with the server's own result
					// code.
					Beldelin.purchaseClose(resultCode, "weixin create order error");
				}
			}
		});
	}
}
