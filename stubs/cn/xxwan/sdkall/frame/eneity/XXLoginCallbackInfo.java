// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.eneity;

public class XXLoginCallbackInfo {
	public int statusCode;
	public String userId;
	public String timestamp;
	public String sign;
}
