/*
 * Main-looper handler that ends every login or payment round trip. It first resets the proxy's
 * shared state. It then acts on the message code: negative codes from the focus check mean a
 * cancelled login or payment, 1 carries a login response, and 5 carries a payment response. Login
 * responses either lead to a server login with the returned code or a listener failure. Payment
 * responses end in a purchase-close call.
 */
package com.beldelin.platform.android.weixin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

final class WeixinHandler extends Handler {

	private WeixinProxy proxy;

	WeixinHandler(WeixinProxy proxy, Looper looper) {
		super(looper);
		this.proxy = proxy;
	}

	@Override
	public void handleMessage(Message msg) {
		BeldelinUtil.logd(WeixinProxy.TAG, "msg:" + msg);
		// Any reply ends the pending request, so the type is cleared and the helper activity is
		// finished before the result is handled.
		proxy.type = 0;
		proxy.reset();
		// The negative codes mirror the type negated by the focus check: minus one is login and
		// minus two is payment.
		if (msg.what == -1) {
			proxy.mLoginListener.onComplete(-2, "取消登录", null);
		}
		if (msg.what == -2) {
			BeldelinToastUtil.showMessage(proxy.mContext, "取消支付");
			Beldelin.purchaseClose(2, "weixin purchase finish");
		}
		/* 登录返回 */
		if (msg.what == 1) {
			SendAuth.Resp resp = (SendAuth.Resp) msg.obj;
			// The state must equal the MD5 of "weixin_sdk_" plus the click time of this login, so
			// that a reply belonging to another attempt is not accepted as this one.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK
					&& BeldelinUtil.md5("weixin_sdk_" + String.valueOf(proxy.lastClickTime)).equals(resp.state)) {
				proxy.loginWithCode(resp.code);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				proxy.mLoginListener.onComplete(resp.errCode, "取消登录", null);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
				proxy.mLoginListener.onComplete(resp.errCode, "拒绝授权", null);
			} else {
				// A success code whose state does not match is reported as minus one instead of
				// being passed through as zero.
				proxy.mLoginListener.onComplete(resp.errCode == BaseResp.ErrCode.ERR_OK ? -1 : resp.errCode, "登录失败", null);
			}
		}

		/* 支付返回 */
		if (msg.what == 5) {
			// The built request has been used, so it is dropped.
			proxy.payRequest = null;
			PayResp resp = (PayResp) msg.obj;
			switch (resp.errCode) {
			case 0:
				// The extra data holds the server order id that was placed there when the request
				// was built.
				String orderId = resp.extData;
				BeldelinUtil.logd(WeixinProxy.TAG, "orderId:" + orderId);
				if (BeldelinProxy.getInstance().purchaseListener != null) {
					BeldelinProxy.getInstance().purchaseListener.onComplete(0, orderId);
				}
				Beldelin.purchaseClose(0, "weixin purchase success");
				return;
			case -5:
				BeldelinToastUtil.showMessage(proxy.mContext, "不支持");
				break;
			case -4:
				BeldelinToastUtil.showMessage(proxy.mContext, "无权限");
				break;
			case -3:
				BeldelinToastUtil.showMessage(proxy.mContext, "支付失败");
				break;
			case -2:
				BeldelinToastUtil.showMessage(proxy.mContext, "取消支付");
				Beldelin.purchaseClose(2, "weixin purchase finish");
				return;
			case -1:
				BeldelinToastUtil.showMessage(proxy.mContext, "签名出错");
				break;
			default:
				break;
			}
			// Codes that break out of the switch, including unknown ones, all close the purchase
			// with result one; success and cancel return before reaching this line.
			Beldelin.purchaseClose(1, "weixin purchase finish");
		}
	}
}
