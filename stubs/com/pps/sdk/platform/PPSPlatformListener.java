// Stand-in for the PPS game platform SDK: only the members this project calls; not the vendor's code.
package com.pps.sdk.platform;

/** Callbacks of the PPS platform; each does nothing until overridden. */
public class PPSPlatformListener {
	/** Init done: 1 = success. */
	public void initResult(int code) {
	}

	public void leavePlatform() {
	}

	/** 1 = signed in, 0 = failed. */
	public void loginResult(int errorCode, PPSUser user) {
	}

	/** 2 = paid. */
	public void paymentResult(int errorCode) {
	}
}
