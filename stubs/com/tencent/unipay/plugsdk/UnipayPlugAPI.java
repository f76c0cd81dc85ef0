// Stand-in for the Tencent Unipay plug-in: only the members this project calls; not the vendor's code.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {
	/** Set by a test only: the next top-up is paid. Otherwise the user cancels (resultCode 2). */
	public static boolean nextPaid;

	public UnipayPlugAPI(Context context) {
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
		UnipayResponse response = new UnipayResponse();
		response.resultCode = nextPaid ? 0 : 2;
		response.payState = nextPaid ? 0 : -1;
		nextPaid = false;
		try {
			callback.UnipayCallBack(response);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
