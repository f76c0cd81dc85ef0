// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.entity;

public class PayConfig {
	public String payId;
	public int waresId;
	public String payVKey;
	public String payPKey;
	public String cporderid;
}
