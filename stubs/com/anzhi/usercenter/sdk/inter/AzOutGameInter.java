// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk.inter;

public interface AzOutGameInter {
	void azOutGameInter(int code);
}
