// Stand-in for the Dianhun pay SDK: only the members this project calls; not the vendor's code.
package com.dh.paysdk.listening;

import com.dh.paysdk.entities.PayCallBackInfo;

public class PayListening {
	public void OnFailure(int code, String message) {
	}

	public void OnSuccess(PayCallBackInfo info) {
	}
}
