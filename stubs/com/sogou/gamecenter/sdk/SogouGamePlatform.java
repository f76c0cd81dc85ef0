// Stand-in for the Sogou game center SDK: only the members this project calls; not the vendor's code.
package com.sogou.gamecenter.sdk;

import android.content.Context;

import com.sogou.gamecenter.sdk.bean.SogouGameConfig;

public class SogouGamePlatform {
	private static final SogouGamePlatform instance = new SogouGamePlatform();
	/** The config the platform was prepared with, for tests. */
	public static SogouGameConfig config;

	public static SogouGamePlatform getInstance() {
		return instance;
	}

	public void prepare(Context context, SogouGameConfig c) {
		config = c;
	}

	public void onTerminate() {
	}
}
