// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members this project calls; not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** When a test sets this, sign-in answers this code; otherwise the code is built from the app id. */
	public static String authCode;
	/** Set by a test: the next sign-in answers this error code once (e.g. -3, send failed); 0 = signed in. */
	public static int authError;
	/** Only a test sets this: the next pay request is answered paid (errCode 0) once; otherwise cancelled (-2). */
	public static boolean payNext;
	/** Every request sent; tests read it. */
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	/** The answer WeChat hands to the entry Activity on its next handleIntent. */
	static BaseResp pending;

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = pending;
				pending = null;
				if (resp == null) {
					return false;
				}
				handler.onResp(resp);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				requests.add(req);
				if (req instanceof SendAuth.Req) {
					SendAuth.Resp resp = new SendAuth.Resp();
					resp.errCode = authError;
					authError = BaseResp.ErrCode.ERR_OK;
					resp.state = ((SendAuth.Req) req).state;
					resp.code = authCode != null ? authCode : "wxcode-" + Integer.toHexString(appId.hashCode());
					pending = resp;
				} else if (req instanceof PayReq) {
					PayResp resp = new PayResp();
					resp.errCode = payNext ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
					payNext = false;
					resp.extData = ((PayReq) req).extData;
					pending = resp;
				}
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}
		};
	}
}
