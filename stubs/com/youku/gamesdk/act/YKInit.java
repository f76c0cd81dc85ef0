// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.act;

import android.content.Context;

import com.youku.gamesdk.data.Bean;

public class YKInit {
	/** Set by a test: the next init fails. */
	public static boolean failNext;

	public YKInit(Context context) {
		YKPlatform.packageName = context.getPackageName();
	}

	public void init(YKCallBack callBack) {
		if (failNext) {
			failNext = false;
			callBack.onFailed("init failed");
			return;
		}
		callBack.onSuccess(new Bean());
	}
}
