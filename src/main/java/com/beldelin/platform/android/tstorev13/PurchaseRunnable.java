/*
 * Builds a payment request for one goods item and hands it to the IapPlugin, with a
 * PurchaseRequestCallback that gets the same app, goods, transaction and order IDs. TStoreIAP
 * posts it to the main-thread handler once the server has returned an order ID.
 */
package com.beldelin.platform.android.tstorev13;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.skplanet.dodo.IapPlugin;

import java.util.Calendar;

final class PurchaseRunnable implements Runnable {
    private final Context context;
    private final String appId;
    private final String goodsId;
    private final String orderId;

    PurchaseRunnable(Context context, String appId, String goodsId, String orderId) {
        this.context = context;
        this.appId = appId;
        this.goodsId = goodsId;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        // An empty app or goods ID ends the run quietly: no request is sent and no callback is
        // made.
        if (appId.equals("") || goodsId.equals("")) {
            return;
        }

        long milli = Calendar.getInstance().getTimeInMillis();
        // Joins goods, order and the current time, e.g. goods G1, order 7, time 1000 gives
        // G1_7_1000, so repeat attempts for one order differ by timestamp.
        String tid = goodsId + "_" + orderId + "_" + milli;


        final ParamsBuilder builder = new ParamsBuilder();
        builder.put("appid", appId.trim().toUpperCase());//	앱인증 앱권
        builder.put("product_id", goodsId.trim());//	제품 Code
        builder.put("product_name", TStoreIAP.productName);//	제품명
        builder.put("tid", tid);//	결제ID
        builder.put("bpinfo", null);//	Pass-through 데이터
        builder.put("ctime", String.valueOf(System.currentTimeMillis()));	//요청시간

        final String data = builder.build();

        // Uses development when Beldelin.DEBUG_MODE is set, release otherwise.
        IapPlugin plugin = IapPlugin.getPlugin(context, (Beldelin.DEBUG_MODE ? "development" : "release"));//	현재 phase를 선택한다.
        plugin.sendPaymentRequest(data, new PurchaseRequestCallback(context, appId, goodsId, tid, orderId));
    }
}
