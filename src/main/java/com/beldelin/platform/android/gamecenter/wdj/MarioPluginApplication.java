package com.beldelin.platform.android.gamecenter.wdj;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinApplication;
import com.beldelin.platform.android.BeldelinUtil;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

/**
 * Application of the wdj channel (the Mario plug-in wants the API built at start-up);
 * without it BeldelinProxyStubImpl4wdj builds the API itself in init.
 */
public class MarioPluginApplication extends BeldelinApplication {
	private static WandouGamesApi wandouGamesApi;

	public static WandouGamesApi getWandouGamesApi() {
		return wandouGamesApi;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			long appKeyId = Long.parseLong(String.valueOf(meta.get("Beldelin.wdj.appkey_id")));
			String secretKey = meta.getString("Beldelin.wdj.secretkey");
			wandouGamesApi = new WandouGamesApi.Builder(this, appKeyId, secretKey).create();
			wandouGamesApi.setLogEnabled(true);
			WandouGamesApi.initPlugin(this, appKeyId, secretKey);
		} catch (Exception e) {
			BeldelinUtil.logd("MarioPluginApplication", "init error:" + e.getMessage());
		}
	}
}
