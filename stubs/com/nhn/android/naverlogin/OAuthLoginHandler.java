// Stand-in for the Naver login SDK: only the members this project calls; not the vendor's code.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
	public abstract void run(boolean success);
}
