// Stand-in for the Sogou game center SDK: only the members this project calls; not the vendor's code.
package com.sogou.gamecenter.sdk.bean;

public class SogouGameConfig {
	public boolean devMode;
	public int gid;
	public String appKey;
	public String gameName;
}
