/*
 * Registers a purchase listener that sends the item code as a UCPayOrderPatched message when the
 * result code is zero.
 */
package com.beldelin.spark.platform;

import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.spark.SparkTools;

//充值成功时通过UnitySendMessage发出通知
public class UCPayActivity extends BeldelinActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		BeldelinProxy.getInstance().setPurchaseSuccessListener(new Beldelin.PurchaseListener() {
			@Override
			public void onComplete(int retCode, String retMsgOrItemCode) {
				if(retCode==0) {
					SparkTools.UnitySendMessage("UCPayOrderPatched", "itemCode", retMsgOrItemCode);
				}
			}
		});
		// The listener is set before this call, so it is in place when the base class runs
		// SparkSDK.Init.
		super.onCreate(savedInstanceState);
	}
}
