package com.beldelin.platform.android.gamecenter.ucpay;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class BeldelinProxyStubImpl4ucpay$7 implements SDKCallbackListener {
	private final Beldelin.PurchaseListener listener;
	private BeldelinProxyStubImpl4ucpay owner;

	BeldelinProxyStubImpl4ucpay$7(BeldelinProxyStubImpl4ucpay routerUcpay,
			Beldelin.PurchaseListener purchaseListener) {
		this.owner = routerUcpay;
		this.listener = purchaseListener;
	}

	public void onErrorResponse(SDKError error) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "pay error:"
				+ error.getMessage());
		this.owner.mHandler.post(new BeldelinProxyStubImpl4ucpay$7$3(listener));
	}// end method

	public void onSuccessful(int code, final Response response) {
		if (response.getType() == 101) {
			response.setMessage("00");
			this.owner.mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (BeldelinProxyStubImpl4ucpay.access$1700(owner, response) != null)
						listener.onComplete(0, "支付成功");
					else
						listener.onComplete(1, "支付失败");
				}
			});
		} else {
			this.owner.mHandler.post(new BeldelinProxyStubImpl4ucpay$7$2(listener));
		}

	}
}
