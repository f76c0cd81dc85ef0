// Stand-in for the Kuaikan (awo) game SDK: only the members this project calls; not the vendor's code.
package com.awo.gamesdk.utils;

public interface DispatcherCallback {
	void onFinish(String a, String b, String cmd);
}
