// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.eneity;

public class XXSdkQuitInfo {
	public int which;
}
