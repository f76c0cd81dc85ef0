/*
 * Reads the app's manifest meta-data when the process starts, builds a Sogou game configuration
 * from it and hands it to the shared platform instance, then tells that same instance to release
 * resources on terminate.
 */
package com.beldelin.platform.android.gamecenter.sogou;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.BeldelinUtil;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouGameConfig;

public class GameApplication extends Application {
	private final static String TAG = GameApplication.class.getSimpleName();

	private SogouGamePlatform platform = SogouGamePlatform.getInstance();

	private Boolean debugMode = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取meta-data信息
		Bundle metaData = new Bundle();
		// Any lookup failure is ignored, leaving the bundle empty so the reads below fall back to
		// Bundle defaults: false, 0 and null.
		try {
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null
					&& !info.metaData.isEmpty()) {
				metaData.putAll(info.metaData);
			}
		} catch (Exception e) {
		}
		debugMode = metaData.getBoolean("Beldelin.debugMode");
		if (debugMode) {
			Log.d(TAG, "GameApplication");
		}
		SogouGameConfig config = new SogouGameConfig();
		config.devMode = metaData.getBoolean("Beldelin.sogou.developMode");
		config.gid = metaData.getInt("Beldelin.sogou.gid");
		config.appKey = metaData.getString("Beldelin.sogou.appKey");
		config.gameName = BeldelinUtil.getApplicationName(this);
		
		// All config fields are set before prepare is called, so prepare receives the finished
		// config.
		platform.prepare(this, config);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (debugMode) {
			Log.d(TAG, "onTerminate");
		}
		// 游戏退出时调用回收资源等
		platform.onTerminate();
	}
}
