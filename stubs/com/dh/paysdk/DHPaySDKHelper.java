// Stand-in for the Dianhun pay SDK: only the members this project calls; not the vendor's code.
package com.dh.paysdk;

import android.app.Activity;

import com.dh.paysdk.entities.CPayInfo;
import com.dh.paysdk.entities.PayCallBackInfo;
import com.dh.paysdk.entities.PayCallBackType;
import com.dh.paysdk.listening.PayListening;

public class DHPaySDKHelper {
	/** Set by a test only: the next payment is paid. Otherwise the user gives up the order. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private static final DHPaySDKHelper instance = new DHPaySDKHelper();

	public static DHPaySDKHelper getInstance() {
		return instance;
	}

	public void setSDKTest(boolean test) {
	}

	public void Pay(Activity activity, PayListening listener, CPayInfo info) {
		lastOrderId = info.cpOrderId;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.OnSuccess(new PayCallBackInfo(paid ? PayCallBackType.PayCallBackGame : PayCallBackType.PayGiveUpOrder));
	}
}
