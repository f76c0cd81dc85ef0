/*
 * Handles the store plugin's reply to a purchase request. An error, or a reply that is empty or
 * fails to parse, closes the purchase flow at once. A reply with code "0000" becomes a Bundle
 * holding the request ids, the store's txid and receipt, and a Seoul-time date taken from the tid.
 * That Bundle goes to the order list utility along with a PlatformPurchaseListener, which finishes
 * the flow.
 */
package com.beldelin.platform.android.tstorev13;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class PurchaseRequestCallback implements IapPlugin.RequestCallback {
    private final Context context;
    private final String appId;
    private final String goodsId;
    private final String tid;
    private final String orderId;

    PurchaseRequestCallback(Context context, String appId, String goodsId, String tid, String orderId) {
        this.context = context;
        this.appId = appId;
        this.goodsId = goodsId;
        this.tid = tid;
        this.orderId = orderId;
    }

    @Override
    public final void onError(String identifier,String code, String msg) {
        Log.i("run_on_error", "onError() identifier:" + identifier + " code:" + code + " msg:" + msg);
        Beldelin.purchaseClose("T-Store onError [" + code + "]" + msg);
    }

    @Override
    public final void onResponse(IapResponse response) {
        // A null response or a content length that isn't positive ends the flow before any
        // parsing.
        if (response == null || response.getContentLength() <= 0) {
            Beldelin.purchaseClose("T-Store onResponse data is null");
            return;
        }

        // Parses with the default converter, which is Gson.
        final Response parsed = ConverterFactory.getConverter().fromJson(response.getContentToString());
        if (parsed == null) {
            Beldelin.purchaseClose("T-Store response is null");
            return;
        }

        if (parsed.result.code.equals("0000")) {
            // The dialog stays up until PlatformPurchaseListener.onComplete hides it.
            BeldelinToastUtil.showProgressDialog(context, "", "로드 중...");
            final Bundle b = new Bundle();
            b.putString("channel", "tstore");
            b.putString("appid", appId);
            b.putString("goods_id", goodsId);
            b.putString("tid", tid);
            b.putString("txid", parsed.result.txid);
            b.putString("receipt", parsed.result.receipt);
            /*
             * 日期格式化字符串
             */
            final long time = Long.valueOf(tid.split("_")[2].substring(0, 10));
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Formatting in Asia/Seoul sets the calendar day whatever the device's time zone.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            final String dt = sdf.format(new java.sql.Date(time * 1000));
            b.putString("date", dt);
            b.putString("sandbox", Beldelin.DEBUG_MODE ? "1" : "0");
            b.putString("order_id", orderId);
            b.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
            BeldelinOrderListUtil.getInstance(context).platFormPurchase(b, new PlatformPurchaseListener(context));
        } else {
            Beldelin.purchaseClose("T-Store RequestCallback");
        }
    }
}
