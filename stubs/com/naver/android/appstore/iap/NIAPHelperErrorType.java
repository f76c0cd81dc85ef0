// Stand-in for the Naver App Store IAP SDK: only the members this project calls; not the vendor's code.
package com.naver.android.appstore.iap;

public enum NIAPHelperErrorType {
	NEED_INSTALL_OR_UPDATE_APPSTORE(-1, "The Naver App Store must be installed or updated."),
	SIGNATURE_VERIFICATION_ERROR(-2, "Signature verification failed."),
	USER_NOT_LOGGED_IN(-3, "The user is not logged in."),
	PRODUCT_NOT_OWNED(-4, "The product is not owned."),
	PURCHASE_PROCESS_NOT_WORKED(-5, "The purchase process did not work."),
	NETWORK_ERROR(-6, "Network error."),
	PRODUCT_ALREADY_OWNED(-7, "The product is already owned.");

	private final int code;
	private final String details;

	NIAPHelperErrorType(int code, String details) {
		this.code = code;
		this.details = details;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDetails() {
		return details;
	}
}
