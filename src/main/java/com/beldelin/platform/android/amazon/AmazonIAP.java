/*
 * Runs an Amazon Appstore in-app purchase: it first asks the Beldelin backend for an order, then,
 * on the main thread, registers a purchasing observer and starts the Amazon purchase request for
 * the product. When Amazon answers, a consumable receipt is sent back to the backend through
 * BeldelinOrderListUtil with the order id, and outcomes are reported to the caller through
 * Beldelin.purchaseClose with a numeric code. Order extras travel through the static
 * Beldelin.PAY_ORDER_EXT field, and a progress dialog is shown while each backend request is
 * pending.
 */
package com.beldelin.platform.android.amazon;

import android.content.Context;
import android.os.Handler;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.Receipt;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonIAP {
    private static final String TAG = "com.beldelin.platform.android.amazon.AmazonIAP";
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the order
     * callback arrives on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void purchase(final Context context, final String productId, int age) {
		List<String> orders = new ArrayList<String>();
		// Each entry holds a key and its value joined by the quote-colon-quote text of a JSON
		// pair, e.g. productId "gem100" gives goodsId":"gem100.
		orders.add("goodsId\":\"" + productId);
		// Age is added only when positive; 0 or a negative age leaves just the goodsId entry.
		if (age > 0) {
			orders.add("age\":\"" + age);
		}
		// The extras go through a shared static field rather than a getOrder argument, so they are
		// set before the order request and each new purchase overwrites them.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orders);
        BeldelinToastUtil.showProgressDialog(context,"", "Please wait...");
        Beldelin.getOrder("amazon", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity orderData) {
                BeldelinToastUtil.hideProgressDialog();
                // Code 0 means the backend created the order; anything else is reported below with
                // code -2.
                if (code == 0) {
                    final String orderJson = orderData.getData();
                    try {
                        JSONObject jsonObject = BeldelinUtil.parseJson(orderJson);
                        // A reply without "order_id" throws JSONException, which is caught below
                        // and reported with code -1.
                        final String orderId = jsonObject.getString("order_id");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new observer is registered for every purchase so that it
                                // captures this purchase's orderId; only onPurchaseResponse acts,
                                // and the other callbacks are left empty.
                                PurchasingManager.registerObserver(new PurchasingObserver(context) {
                                    public void onSdkAvailable(boolean isSandboxMode) {

                                    }

                                    public void onGetUserIdResponse(GetUserIdResponse userIdResponse) {

                                    }

                                    public void onItemDataResponse(ItemDataResponse itemDataResponse) {

                                    }

                                    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {

                                    }

                                    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
                                        switch (purchaseResponse.getPurchaseRequestStatus()) {
                                            case SUCCESSFUL:
                                                Receipt receipt = purchaseResponse.getReceipt();
                                                Item.ItemType itemType = receipt.getItemType();
                                                switch (itemType) {
                                                    // Only consumable receipts are sent to the backend
                                                    // for crediting.
                                                    case CONSUMABLE:
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("channel","amazon");
                                                        bundle.putString("purchaseToken", receipt.getPurchaseToken());
                                                        bundle.putString("amazonUser", purchaseResponse.getUserId());
                                                        bundle.putString("requestId", purchaseResponse.getRequestId());
                                                        // SKU and order id are joined with three
                                                        // underscores, e.g. SKU "gem100" and order "A1" give
                                                        // "gem100___A1".
                                                        bundle.putString("goods_id", receipt.getSku() + "___" + orderId);
                                                        bundle.putString("order_id", orderId);
                                                        // Read from the static field when the response
                                                        // arrives, not when the purchase started.
                                                        bundle.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
                                                        BeldelinToastUtil.showProgressDialog(context,"", "Please wait...");
                                                        BeldelinOrderListUtil.getInstance(context).platFormPurchase(bundle, new Beldelin.PurchaseListener() {
                                                            @Override
                                                            public void onComplete(int code, String message) {
                                                                BeldelinToastUtil.hideProgressDialog();
                                                                // Whatever code the backend returns, the purchase is
                                                                // closed with code 0; a non-zero code only changes
                                                                // the toast and log text.
                                                                if (code == 0) {
                                                                    BeldelinUtil.logd(TAG, "amazonPurchase Pay Success.");
                                                                    BeldelinToastUtil.showMessage(context, "Pay Success.");
                                                                } else {
                                                                    BeldelinToastUtil.showMessage(context, "Pay successful, please wait arrival.");
                                                                    BeldelinUtil.logd(TAG, ":amazonPurchase Pay error." + message);
                                                                }
                                                                Beldelin.purchaseClose(0, "amazonPurchase purchase finish");
                                                            }
                                                        });
                                                        // Runs as soon as the backend call is started,
                                                        // without waiting for it, so the caller receives
                                                        // code 2 first and code 0 later from the callback
                                                        // above.
                                                        Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                        break;
                                                    // Subscriptions and entitlements are not sent to the
                                                    // backend; the caller receives code 1 and then code
                                                    // 2.
                                                    case SUBSCRIPTION:
                                                        Beldelin.purchaseClose(1, "amazonPurchase purchase finish");
                                                        Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                        break;
                                                    case ENTITLED:
                                                        Beldelin.purchaseClose(1, "amazonPurchase purchase finish");
                                                        Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                        break;
                                                    default:
                                                        Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                        break;
                                                }
                                                break;
                                            // Already-entitled, invalid-SKU and failed responses
                                            // only report code 2.
                                            case ALREADY_ENTITLED:
                                                Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                break;
                                            case INVALID_SKU:
                                                Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                break;
                                            case FAILED:
                                                Beldelin.purchaseClose(2, "amazonPurchase purchase finish");
                                                break;
                                        }
                                    }
                                });
                                // The observer is registered before the request is started so that
                                // it is already in place when Amazon responds; the returned
                                // request id is only logged alongside the order id.
                                BeldelinUtil.logd(TAG, "orderId:" + orderId + ":requestId:" + PurchasingManager.initiatePurchaseRequest(productId));
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(context, "Generate order failed,please try again later.");
                        Beldelin.purchaseClose(-1, "amazonPurchase create order error");
                    }
                } else {
                    BeldelinToastUtil.showMessage(context, "Generate order failed:" + msg + ",please try again later.");
                    Beldelin.purchaseClose(-2, "amazonPurchase create order error");
                }
            }
        });
    }
}
