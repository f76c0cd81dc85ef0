// Stand-in for the Guopan (flamingo) SDK: only the members this project calls; not the vendor's code.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
	public int mInitErrCode;
}
