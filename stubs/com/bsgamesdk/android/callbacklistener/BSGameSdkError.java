// Stand-in for the bilibili game SDK (BSGameSdk): only the members this project calls; not the vendor's code.
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
	private final int code;

	public BSGameSdkError(int code, String message) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
