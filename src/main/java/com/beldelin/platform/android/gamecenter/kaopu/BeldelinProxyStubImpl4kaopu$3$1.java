package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.model.params.PayParams;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4kaopu$3$1 implements Runnable {

	private BeldelinProxyStubImpl4kaopu$3 orderCallback;

	private final Activity activity;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final int appRate;
	private final String itemName;
	private final int price;
	private final String orderId;

	BeldelinProxyStubImpl4kaopu$3$1(BeldelinProxyStubImpl4kaopu$3 orderCallback, int price,
			Activity activity, String itemName, String orderId, int appRate,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		this.orderCallback = orderCallback;
		this.price = price;
		this.activity = activity;
		this.itemName = itemName;
		this.orderId = orderId;
		this.appRate = appRate;
		this.purchaseDialogListener = purchaseDialogListener;
	}

	public final void run() {
		double yuan_price = this.price / 100.0;
		PayParams params = new PayParams();

		params.setAmount(yuan_price); // 元为单位总金额
		params.setGamename(KPSuperSDK.getGameName());
		params.setGameserver(Beldelin.SERVER_ID);
		params.setRolename(Beldelin.getUname());

		String tradeNo = this.orderId
				+ "___"
				+ orderCallback.stub.beldelinProxy.getMetaData().getInt(
						"KAOPU_APPID");
		params.setOrderid(tradeNo);

		params.setCurrencyname(orderCallback.stub.beldelinProxy.getMetaData()
				.getString("kaopu.currency.name")); // 虚拟货币名称
		params.setProportion(appRate); // 元宝兑换比例

		params.setCustomPrice(false); // 是否是自定义价格

		params.setCustomText(itemName); // 商品名称

		KPSuperSDK.pay(activity, params, new BeldelinProxyStubImpl4kaopu$4(orderCallback.stub, orderId, purchaseDialogListener));
	}
}
