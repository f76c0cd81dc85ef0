/*
 * Starts a QQ wallet payment. purchase shows a progress dialog, packs the fee, fee type,
 * description and attach data into Beldelin.PAY_ORDER_EXT, and asks Beldelin for a "qpay" order.
 * The listener reads token_id and sign from the returned data and passes token_id to
 * Tenpay.startQQPay when checkMobileQQ succeeds. In every other case it ends the purchase through
 * Beldelin.purchaseClose with a result code.
 */
package com.beldelin.platform.android.paybyqq;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tenpay.paybyqq.Tenpay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByQQIAP {
	/**
	 * Set from the order response on each successful getOrder callback, so a later purchase
	 * overwrites the earlier one's value.
	 */
	private String tokenId;
	private String sign;
	
	public PayByQQIAP(){}

	/**
	 * Tenpay purchase entry
	 * 
	 * @param context
	 *            Context
	 * @param totalFee
	 *            Total fee
	 * @param proName
	 *            Product description
	 * @param attach
	 *            Attachment info
	 */
	public void purchase(final Context context, String totalFee, String proName, String attach) {
		BeldelinProxy.getInstance();
		BeldelinToastUtil.showProgressDialog(context, "", "加载中...");
		List<String> params = new ArrayList<String>();
		// Each entry is a key and value joined by the quote-colon-quote separator; fee_type is
		// always sent as "1".
		params.add("total_fee\":\"" + totalFee);
		params.add("fee_type\":\"" + "1");
		params.add("desc\":\"" + proName);
		params.add("attach\":\"" + attach);
		// Written to the shared static field before getOrder runs, so the order request made
		// afterwards sees this purchase's fields.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);
		BeldelinUtil.logd("com.beldelin.platform.android.paybyqq.PayByQQIAP", params.toString());
		Beldelin.getOrder("qpay", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity entity) {
				// Hidden first so the dialog closes on every branch below.
				BeldelinToastUtil.hideProgressDialog();
				// Close codes: 1 when QQ is missing or unsupported, -1 when reading the order JSON
				// throws JSONException, otherwise the code returned by getOrder.
				if (code == 0) {
					String data = entity.getData();
					try {
						JSONObject order = BeldelinUtil.parseJson(data);
						tokenId = order.getString("token_id");
						sign = order.getString("sign");
						
						if (Tenpay.checkMobileQQ(context.getApplicationContext())) {
							Tenpay.startQQPay(context, tokenId);
						} else {
							BeldelinToastUtil.showMessage(context, "很抱歉，当前手机未安装QQ或版本不支持。");
							Beldelin.purchaseClose(1, "QQPay purchase finish");
						}
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						Beldelin.purchaseClose(-1, "QQPay create order error");
					}
				}else{
					BeldelinToastUtil.showMessage(context, msg);
					Beldelin.purchaseClose(code, "QQPay create order error");
				}
			}
		});
	}
}
