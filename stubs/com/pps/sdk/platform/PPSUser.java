// Stand-in for the PPS game platform SDK: only the members this project calls; not the vendor's code.
package com.pps.sdk.platform;

public class PPSUser {
	public String uid;
	public String timestamp;
	public String sign;
}
