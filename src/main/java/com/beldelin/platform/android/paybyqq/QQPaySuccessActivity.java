/*
 * Finishes a QQ payment by reading the launching intent's data URI and reporting each sp_billno
 * value to the shared listener as a successful purchase, then closing the purchase with code 0 if
 * one was found or 1 otherwise.
 */
package com.beldelin.platform.android.paybyqq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLDecoder;

public class QQPaySuccessActivity extends Activity {
	public Beldelin.PurchaseListener purchaseListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		purchaseListener = BeldelinProxy.getInstance().purchaseListener;
		super.onCreate(savedInstanceState);
		Intent intent = QQPaySuccessActivity.this.getIntent();
		if (intent != null) {
			String payResult = intent.getDataString();
			BeldelinUtil.logd("com.beldelin.platform.android.paybyqq", "payResult:" + payResult);
			String arr[];
			String tokenId = "";
			// Double decoding turns a twice-encoded separator such as %2526 into &, so it splits
			// below.
			payResult = URLDecoder.decode(URLDecoder.decode(payResult));
			arr = payResult.split("&");
			boolean is_success = false;
			for (String v : arr) {
				if (v.indexOf("sp_billno=") != -1) {
					// A part such as "sp_billno=123" yields "123"; each matching part fires its
					// own onComplete call.
					tokenId = v.replace("sp_billno=", "");
					if (BeldelinProxy.getInstance().purchaseListener != null) {
						BeldelinProxy.getInstance().purchaseListener
								.onComplete(
										0,
										tokenId);
					}
					is_success = true;
				}
			}
			int retCode = is_success ? 0 : 1;
			String retMsg = "QQPay purchase finish";
			// With no intent, neither this close nor the finish below ever runs.
			Beldelin.purchaseClose(retCode, retMsg);
			QQPaySuccessActivity.this.finish();
		}
	}
}
