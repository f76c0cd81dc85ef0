package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinToastUtil;

import net.ouwan.umipay.android.api.PayCallbackListener;

final class BeldelinProxyStubImpl4umi$4 implements PayCallbackListener{
	private final String orderId;
	private final Activity activity;
	private BeldelinProxyStubImpl4umi owner;

	BeldelinProxyStubImpl4umi$4(BeldelinProxyStubImpl4umi proxy,final String orderId,final Activity activity) {
		this.owner=proxy;
		this.orderId=orderId;
		this.activity=activity;
	}

	@Override
	public void onPay(int payCode) {
		if (payCode == 2) {
			if(this.owner.beldelinProxy.purchaseListener!=null){
				this.owner.beldelinProxy.purchaseListener.onComplete(0,orderId);
			}
		}else{
			BeldelinToastUtil.showMessage(activity, "充值关闭");
		}
		if(this.owner.purchaseDialogListener!=null){
			this.owner.purchaseDialogListener.onComplete(0, "umi onPaymentCompleted");
		}
	}}
