// Stand-in for the Weibo (sina) game SDK: only the members this project calls; not the vendor's code.
package com.weibo.game.sdk.callback;

public interface SinaGameCallBack {
	void onResult(int code, Object result);
}
