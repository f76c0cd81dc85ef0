// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.api;

public class TokenRet {
	/** 1 QQ access token, 2 QQ pay token, 3 WX access token, 5 WX refresh token. */
	public int type;
	public String value;

	public TokenRet(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
