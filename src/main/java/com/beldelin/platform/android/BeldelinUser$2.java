package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

final class BeldelinUser$2
  implements Runnable
{

	@Override
	public void run() {
		if (cacheFile.exists()) {
			new BeldeLinLoginDialog(context, "file://" + cacheFile.getPath()).showDialog(new Beldelin.DialogListener() {

				@Override
				public void onComplete(int code, String msg) {
					preferences.edit().putInt("show_start_times", showStartTimes + 1).commit();
					user.startLoopBroadcast(context);
				}
			});
		} else {
			BeldelinUser.showStartDialog(user, context, url, startTimes, retryCount + 1);
		}
	}

	private final SharedPreferences preferences;
	private final File cacheFile;
	private final String url;
	private final int retryCount;
	private final int startTimes;
	private final Context context;
	private final int showStartTimes;
	private BeldelinUser user;

	BeldelinUser$2(BeldelinUser user, File cacheFile, Context context, String url,
			int startTimes, int retryCount, SharedPreferences mPrefs, int showStartTimes) {
		super();
		this.user = user;
		this.cacheFile = cacheFile;
		this.context = context;
		this.url = url;
		this.startTimes = startTimes;
		this.retryCount = retryCount;
		this.preferences = mPrefs;
		this.showStartTimes = showStartTimes;
	}
}
