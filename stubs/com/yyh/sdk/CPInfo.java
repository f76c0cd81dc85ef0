// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

public class CPInfo {
	public int loginId;
	public String loginKey;
	public String appid;
	public String appkey;
	public int orientation;
}
