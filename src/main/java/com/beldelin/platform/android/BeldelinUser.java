/*
 * Keeps the SDK's user-service state: it fetches a server config, persists it in a
 * SharedPreferences file named after this class, and drives everything else from that file. init
 * loads the config on a pool thread, copies it into fields, shows the cached start page and starts
 * caching the start and exit pages. showStartDialog and StartPageTask count start-page showings
 * per day and then hand off to startLoopBroadcast. That method schedules a repeating alarm aimed
 * at BeldelinReceiver, and getPushMsg polls the push url and turns each returned message into a
 * notification, toast, dialog or web view.
 */
package com.beldelin.platform.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;

import com.beldelin.platform.android.common.ThreadPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeldelinUser {

	/**
	 * Keys a caller may put in the bundle given to sendRoleLog; each is renamed to the server's
	 * field name there.
	 */
	public static final String ROLE_ID = "roleId";
	public static final String ROLE_NAME = "roleName";
	public static final String ROLE_LEVEL = "roleLevel";
	public static final String ROLE_POWER = "rolePower";
	public static final String ROLE_VIP_LEVEL = "vipLevel";
	public static final String ROLE_IS_NEW_CREATE = "roleIsNewCreate";
	public static final String GAME_NAME = "gameName";
	public static final String REMARK = "remark";

	/**
	 * Eager singleton, so the config fields and counters below are shared by every caller in the
	 * process.
	 */
	private static final BeldelinUser instance = new BeldelinUser();

	/**
	 * Bound to the main looper so pool threads can post dialog and toast work that must run on the
	 * UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Server time from the last config response that carried "t".
	 */
	private int serverTime;
	private String startUrl;
	private int startTimes;
	private String exitUrl;
	/**
	 * A value of 0 enables polling; the default 1 leaves it off until the config says otherwise.
	 */
	private int pushOn = 1;
	private String pushUrl;
	private int interval;
	private int logOn = 1;
	private String logUrl;
	/**
	 * Count of successful polls since the alarm was last started; sent as "times" and reset by
	 * startLoopBroadcast.
	 */
	private int pushCount = 0;
	/**
	 * Next notification id; it only grows, and the oldest ids are cancelled as it passes 5.
	 */
	private int notificationId = 0;
	/**
	 * Held weakly so the SDK does not keep the context alive; nulled by isRunning and by a
	 * confirmed exit.
	 */
	private WeakReference<Context> contextRef;

	private BeldelinUser() {
		super();
	}

	static BeldelinUser getInstance() {
		return instance;
	}

	// Shows the cached start page once its files are available, retrying up to 10 times;
	// otherwise falls back to the push polling alarm.
	static void showStartDialog(BeldelinUser user, Context context, String url, int times, int retryCount) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, BeldelinReceiver.class);
		intent.setAction("com.beldelin.platform.android.UserService.GetMsg");
		intent.setPackage(context.getPackageName());
		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		// The intent is built the same way as in startLoopBroadcast, so this cancels any running
		// poll alarm while the start page is handled.
		am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		SharedPreferences mPrefs = context.getSharedPreferences(BeldelinUser.class.getSimpleName(), Context.MODE_PRIVATE);
		Time time = new Time();
		time.setToNow();
		// Encodes today's date; the last digit counts how often the start page was shown today
		int current = time.year * 100000 + time.month * 1000 + time.monthDay * 10;
		// A stored value below today's base is from an earlier day, and resetting it to the base
		// starts today's count at zero.
		int showStartTimes = mPrefs.getInt("show_start_times", current);

		if (showStartTimes < current) {
			showStartTimes = current;
		}

		// Shows while today's count is below the allowed times, or always when times is 10 or
		// more. Example: with base C, a stored C+2 and times 3, C+2 < C+3, so the page shows
		// again; at C+3 it falls back to polling. The retry cap stops waiting for a download that
		// never lands.
		if (!TextUtils.isEmpty(url) && (showStartTimes < current + times || times >= 10) && retryCount < 10) {
			File indexFile = BeldelinUtil.getCacheFile(context, "start" + "/" + BeldelinUtil.md5(url) + "/index.html");
			// If the page is not cached yet, waiting a second gives CacheWebPageTask time;
			// StartPageTask retries through this method with retryCount + 1.
			int delay = indexFile != null && indexFile.exists() ? 0 : 1000;
			user.handler.postDelayed(new StartPageTask(user, indexFile, context, url, times, retryCount, mPrefs, showStartTimes), delay);
		} else {
			// No start page to show, so go straight to push polling.
			user.startLoopBroadcast(context);
		}
	}

	// Downloads and unpacks the zipped page for the given url in the background.
	static void cacheWebPage(Context context, String url, String type) {
		if (!TextUtils.isEmpty(url) && context != null) {
			ThreadPool.INSTANCE.addTask(new CacheWebPageTask(context, type, url));
		}
	}

	/**
	 * Also clears contextRef when the proxy has stopped or the user is logged out, so later checks
	 * stay false until init runs again.
	 */
	private boolean isRunning() {
		if (!BeldelinProxy.getInstance().isRunning() || !Beldelin.isLogin()) {
			contextRef = null;
		}
		return contextRef != null && contextRef.get() != null
				&& Beldelin.isLogin() && BeldelinProxy.getInstance().isRunning();
	}

	final void sendRoleLog(final Context context, Bundle params) {
		// Logging is on only when log_on is 0 and a log url is set, both copied from the config by
		// init.
		if (logOn == 0 && !TextUtils.isEmpty(logUrl)) {
			// Copied so that removing the role keys below leaves the caller's bundle unchanged.
			params = new Bundle(params);
			Bundle bundle = new Bundle();
			bundle.putString("product_id", Beldelin.PRODUCT_ID);
			bundle.putString("server_id", Beldelin.SERVER_ID);
			bundle.putString("user_id", Beldelin.getUserId());
			bundle.putString("user_name", Beldelin.getUname());
			bundle.putString("klsso", Beldelin.getKLSSO());
			bundle.putString("device_id", Beldelin.getOpenUDID(context));
			bundle.putString("device_type", "1");
			bundle.putString("device_token", "");
			bundle.putString("sdk_version", "5.2.29");
			// Each known role key becomes a string under its server name, or "" when absent, and
			// is removed so bundle.putAll does not send it twice.
			if (params.containsKey(ROLE_ID)) {
				bundle.putString("role_id", String.valueOf(params.get(ROLE_ID)));
				params.remove(ROLE_ID);
			} else {
				bundle.putString("role_id", "");
			}
			if (params.containsKey(ROLE_NAME)) {
				bundle.putString("role_name", String.valueOf(params.get(ROLE_NAME)));
				params.remove(ROLE_NAME);
			} else {
				bundle.putString("role_name", "");
			}
			if (params.containsKey(ROLE_LEVEL)) {
				bundle.putString("role_level_1", String.valueOf(params.get(ROLE_LEVEL)));
				params.remove(ROLE_LEVEL);
			} else {
				bundle.putString("role_level_1", "");
			}

			if (params.containsKey(ROLE_POWER)) {
				bundle.putString("role_level_2", String.valueOf(params.get(ROLE_POWER)));
				params.remove(ROLE_POWER);
			} else {
				bundle.putString("role_level_2", "");
			}

			if (params.containsKey(ROLE_VIP_LEVEL)) {
				bundle.putString("role_level_3", String.valueOf(params.get(ROLE_VIP_LEVEL)));
				params.remove(ROLE_VIP_LEVEL);
			} else {
				bundle.putString("role_level_3", "");
			}
			// Any other caller keys are sent as they are and can overwrite the fixed fields above.
			bundle.putAll(params);

			// The reply is ignored; RoleLogListener has empty handlers.
			Beldelin.asyncRequest(logUrl, bundle, "POST", new RoleLogListener());
		}
	}

	final void showExitDialog(final Context context,
			final Beldelin.ExitCallback beldelinExitCallback) {
		final SharedPreferences mPrefs = context.getSharedPreferences(
				BeldelinUser.class.getSimpleName(), Context.MODE_PRIVATE);
		// Read from the preferences rather than trusted from the field, so a url saved by an
		// earlier init still works.
		exitUrl = mPrefs.getString("exit_url", "");
		if (TextUtils.isEmpty(exitUrl)) {
			beldelinExitCallback.onNodialog();
		} else {
			File indexFile = BeldelinUtil.getCacheFile(context,
					"exit" + "/" + BeldelinUtil.md5(exitUrl) + "/index.html");
			// Without a cached page there is nothing to show, and the caller handles exit itself.
			if (!indexFile.exists()) {
				beldelinExitCallback.onNodialog();
			} else {
				final BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context,
						"file://" + indexFile.getPath());
				dialog.showDialog(new Beldelin.DialogListener() {

					@Override
					public void onComplete(int code, String msg) {
						// Only codes -11 and -12 count as a confirmed exit; they reset login state
						// before the callback. Any other code leaves the caller uncalled.
						if (code == -11 || code == -12) {
							BeldelinUser.this.contextRef = null;
							Beldelin.BELDELIN_USER_ENTITY = new BeldelinEntity();
							Beldelin.metaData = new Bundle();
							beldelinExitCallback.onComplete();
						}
					}
				});
			}
		}
	}

	final void init(final Context context) {
		// Does nothing without a service url or a context.
		if (!TextUtils.isEmpty(Beldelin.userServiceUrl) && context != null) {
			contextRef = new WeakReference<Context>(context);
			final SharedPreferences mPrefs = context.getSharedPreferences(
					BeldelinUser.class.getSimpleName(), Context.MODE_PRIVATE);
			if (Beldelin.isLogin()) {
				// Saved so getPushMsg can send the login tokens even when no live context or login
				// is present.
				mPrefs.edit()
						.putString("klsso",
								Beldelin.BELDELIN_USER_ENTITY.getKLSSO())
						.putString("klperson",
								Beldelin.BELDELIN_USER_ENTITY.getKLPERSON())
						.putString("pid", Beldelin.PRODUCT_ID).commit();
			}
			// The base url must already hold a query string, since every parameter is appended
			// with "&".
			StringBuilder sb = new StringBuilder();
			sb.append(Beldelin.userServiceUrl);
			sb.append("&pid=");
			sb.append(Beldelin.PRODUCT_ID);
			sb.append("&package=");
			sb.append(context.getPackageName());
			sb.append("&version=");
			sb.append("5.2.29");
			sb.append("&deviceid=");
			sb.append(BeldelinUtil.getLocalAndroidId(context));
			sb.append("&devicetype=");
			sb.append("1");
			sb.append("&t=");
			// Sends the server time saved by the last response, or 0 on first run.
			sb.append(mPrefs.getInt("t", 0));
			sb.append("&klsso=");
			sb.append(mPrefs.getString("klsso", ""));
			final String requestUrl = sb.toString();
			ThreadPool.INSTANCE.addTask(new Runnable() {
				@Override
				public void run() {
					try {
						String response = BeldelinUtil.openUrl(requestUrl,
								"GET", null, "");
						JSONObject retval = BeldelinUtil.parseJson(response);
						int retcode = retval.getInt("retcode");
						JSONObject data = retval.optJSONObject("data");

						// A response with retcode 0 and no data changes nothing, and the cached
						// values below are used as they are.
						if (context != null && retcode == 0 && data != null) {
							mPrefs.edit()
									.putInt("push_on", data.optInt("push_on", 1))
									.commit();
							mPrefs.edit()
									.putInt("log_on", data.optInt("log_on", 1))
									.commit();
							if (data.has("push_url")) {
								mPrefs.edit()
										.putString("push_url",
												data.optString("push_url", ""))
										.commit();
							}
							if (data.has("log_url")) {
								mPrefs.edit()
										.putString("log_url",
												data.optString("log_url", ""))
										.commit();
							}
							if (data.has("interval_time")) {
								mPrefs.edit().putInt("interval_time", data.optInt("interval_time", 0)).commit();
							}
							if (data.has("t")) {
								// Stores the gap between the device's elapsed-realtime clock and
								// the server time.
								mPrefs.edit().putInt("t", serverTime = data.optInt("t", 0)).commit();
								mPrefs.edit().putLong("time_diff", SystemClock.elapsedRealtime() - serverTime).commit();
							}
							mPrefs.edit().putString("start_url", data.optString("start_url", "")).commit();
							mPrefs.edit().putInt("start_times", data.optInt("start_times", 0)).commit();
							mPrefs.edit().putString("exit_url", data.optString("exit_url", "")).commit();
						} else if (context != null && retcode != 0) {
							// A non-zero retcode wipes the whole file, including the saved tokens
							// and the start-page count.
							mPrefs.edit().clear().commit();
						}
						// Fields are reloaded from the preferences so the cached config applies
						// even when this response added nothing.
						startUrl = mPrefs.getString("start_url", "");
						startTimes = mPrefs.getInt("start_times", 0);
						exitUrl = mPrefs.getString("exit_url", "");
						logOn = mPrefs.getInt("log_on", 1);
						logUrl = mPrefs.getString("log_url", "");

						// retryCount starts at 0; this call leads to polling once the start page
						// is handled or skipped.
						showStartDialog(BeldelinUser.this, context, startUrl, startTimes, 0);
						cacheWebPage(context, startUrl, "start");
						cacheWebPage(context, exitUrl, "exit");

					} catch (Exception e) {
						if (context != null) {
							// On a network or JSON error, polling still starts with whatever
							// config is cached.
							startLoopBroadcast(context);
						}
						BeldelinUtil.logd("BeldelinUser","init error:" + e.getMessage());
					}
				}
			});
		}
	}

	final void startLoopBroadcast(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(BeldelinUser.class.getSimpleName(), Context.MODE_PRIVATE);
		// Re-read on every call, so a newer config takes effect when the alarm is rescheduled.
		pushOn = mPrefs.getInt("push_on", 1);
		pushUrl = mPrefs.getString("push_url", "");
		interval = mPrefs.getInt("interval_time", 0);
		// Requires polling enabled (0), a url and an interval of at least 10 seconds; otherwise no
		// alarm is set.
		if (pushOn == 0 && !TextUtils.isEmpty(pushUrl) && interval >= 10 && context != null) {
			pushCount = 0;
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context,BeldelinReceiver.class);
			intent.setAction("com.beldelin.platform.android.UserService.GetMsg");
			intent.setPackage(context.getPackageName());
			if (Build.VERSION.SDK_INT >= 12) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Cancelling first keeps exactly one alarm registered for this intent.
			am.cancel(pendingIntent);
			// First poll fires at once, then every interval seconds (for example 30 gives 30000
			// ms), waking the device.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime(), interval * 1000, pendingIntent);
			BeldelinUtil.logd("BeldelinUser","startLoopBroadcast:" + interval);
		}
	}

	final void getPushMsg(final Context context) {
		// Skips the whole poll when offline; pushCount is then left unchanged.
		if (context != null && BeldelinUtil.isNetworkAvailable(context)) {
			ThreadPool.INSTANCE.addTask(new Runnable() {
				@Override
				public void run() {
					try {
						SharedPreferences mPrefs = context.getSharedPreferences(BeldelinUser.class.getSimpleName(), Context.MODE_PRIVATE);
						Bundle params = new Bundle();
						params.putString("pid", mPrefs.getString("pid", ""));
						params.putString("package", context.getPackageName());
						params.putString("version", "5.2.29");
						params.putString("deviceid", BeldelinUtil.getLocalAndroidId(context));
						params.putString("devicetype", "1");
						params.putString("klsso", mPrefs.getString("klsso", ""));
						params.putString("klperson",mPrefs.getString("klperson", ""));
						params.putString("fbtoken", Beldelin.fbToken);
						params.putString("fbappid", Beldelin.fbAppId);
						params.putString("times", String.valueOf(pushCount));
						// Reports 1 only while the proxy runs, the user is logged in and the
						// context from init is still alive.
						params.putString("status",isRunning() ? "1" : "0");

						// Read from the preferences so a poll started by the alarm uses the latest
						// saved url.
						String pushUrl = mPrefs.getString("push_url", "");
						if (!TextUtils.isEmpty(pushUrl)) {
							String response = BeldelinUtil.openUrl(pushUrl,"POST", params, "");
							JSONObject retval = BeldelinUtil.parseJson(response);
							int retcode = retval.getInt("retcode");
							JSONArray data = retval.optJSONArray("data");
							// Only a successful reply advances pushCount, even if it carries no
							// messages.
							if (retcode == 0) {
								pushCount++;
								if (data != null && data.length() > 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject obj = data.getJSONObject(i);
										if (obj != null) {
											int type = obj.optInt("type");
											String text = obj.optString("text");
											String href = obj.optString("href");
											String title = obj.optString("title");
											// Prefers the live context from init and falls back to
											// the caller's context.
											Context target = (contextRef != null && contextRef.get() != null) ? contextRef.get(): context;

										    // Type 1 posts a system notification, and it is the
										    // only type shown while the app is not running.
										    if (type == 1 && !TextUtils.isEmpty(text) && target != null) {
												Notification mBasicNotification = new Notification();
												mBasicNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
												mBasicNotification.flags |= Notification.FLAG_AUTO_CANCEL;
												mBasicNotification.defaults = Notification.DEFAULT_ALL;
												mBasicNotification.icon = BeldelinUtil.getApplicationIcon(target);
												try {
													ApplicationInfo appInfo = target.getPackageManager().getApplicationInfo(target.getPackageName(), PackageManager.GET_META_DATA);
													// A non-zero "Beldelin.Notification.icon" meta-data
													// entry replaces the app icon; lookup failures keep
													// the app icon.
													if (appInfo != null
															&& appInfo.metaData != null
															&& appInfo.metaData
															.getInt("Beldelin.Notification.icon") != 0) {
														mBasicNotification.icon = appInfo.metaData.getInt("Beldelin.Notification.icon");
													}
												} catch (Exception e) {
												}
												mBasicNotification.when = System.currentTimeMillis();
												Intent intent = null;
												// An empty href opens the app's launcher activity;
												// otherwise the href opens with a VIEW intent.
												if (TextUtils.isEmpty(href)) {
													intent = BeldelinUtil.getLauncherIntent(target);
												} else {
													intent = new Intent("android.intent.action.VIEW",Uri.parse(href));
												}
												if (intent != null) {
													PendingIntent pendingIntent = PendingIntent.getActivity(target, 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
													mBasicNotification.setLatestEventInfo(target,TextUtils.isEmpty(title) ? BeldelinUtil.getApplicationName(target) : title,text, pendingIntent);
													NotificationManager mNotificationManager = (NotificationManager) target.getSystemService(Context.NOTIFICATION_SERVICE);
													mNotificationManager.notify(notificationId++,mBasicNotification);
													// keep at most five notifications
													if (notificationId >= 5) {
														// Trace: posting id 4 raises the counter to 5 and
														// cancels id 0; posting id 5 cancels id 1, and so
														// on.
														mNotificationManager.cancel(notificationId - 5);
													}
												}
											}
											// Types 2 and 3 need the app running; each shows text
											// as a toast and posts the href to the main thread, as
											// a dialog for 2 and a web view for 3.
											if (type == 2 && isRunning()) {
												if (!TextUtils.isEmpty(text)) {
													BeldelinToastUtil.showMessage(target, text);
												}
												if (!TextUtils.isEmpty(href)
														&& isRunning()) {
													handler.post(new PushDialogTask(target, href));
												}
											}
											if (type == 3 && isRunning()) {
												if (!TextUtils.isEmpty(text)) {
													BeldelinToastUtil.showMessage(target, text);
												}
												if (!TextUtils.isEmpty(href)
														&& isRunning()) {
													handler.post(new PushWebTask(target, href));
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						BeldelinUtil.logd("BeldelinUser","getPushMsg error:" + e.getMessage());
					}
				}
			});
		}
	}

	private static final class StartPageTask
		implements Runnable
	{

		@Override
		public void run() {
			// Shows the page if the download has finished; otherwise it goes back through
			// showStartDialog, which again checks the retry cap and day count.
			if (cacheFile.exists()) {
				new BeldeLinLoginDialog(context, "file://" + cacheFile.getPath()).showDialog(new Beldelin.DialogListener() {

					@Override
					public void onComplete(int code, String msg) {
						// Any close code counts as one showing for today, then polling starts.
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
		/**
		 * Today's count at scheduling time; the stored value becomes this plus one.
		 */
		private final int showStartTimes;
		private BeldelinUser user;

		StartPageTask(BeldelinUser user, File cacheFile, Context context, String url,
				int startTimes, int retryCount, SharedPreferences preferences, int showStartTimes) {
			super();
			this.user = user;
			this.cacheFile = cacheFile;
			this.context = context;
			this.url = url;
			this.startTimes = startTimes;
			this.retryCount = retryCount;
			this.preferences = preferences;
			this.showStartTimes = showStartTimes;
		}
	}

	private static final class CacheWebPageTask
		implements Runnable
	{
		private final String url;
		private final String type;
		private final Context context;

		CacheWebPageTask(Context context, String type, String url) {
			super();
			this.context = context;
			this.type = type;
			this.url = url;
		}

		public void run() {
			// One shared temp file per type, so overlapping downloads of the same type would use
			// the same path.
			File tempFile = BeldelinUtil.getCacheFile(context, type + "tmp");
			File indexFile = BeldelinUtil.getCacheFile(context, type + "/" + BeldelinUtil.md5(url) + "/index.html");
			// Skips the download when this url's page is already unpacked.
			if (!TextUtils.isEmpty(url) && indexFile != null && !indexFile.exists()) {
				try
				{
					BeldelinUtil.downloadFile(url, tempFile.getPath(), 120000, 180000);
				}
				catch(IOException e)
				{
					tempFile = null;
					BeldelinUtil.logd("BeldelinUser", "downloadFile error:" + e.getMessage());
				}
				if(tempFile != null && tempFile.exists())
				{
					// Removes the whole type directory, so only the page for the newest url of
					// this type stays cached.
					BeldelinUtil.delete(indexFile.getParentFile().getParentFile());
					try
					{
						BeldelinUtil.unZip(tempFile, indexFile.getParentFile());
						tempFile.delete();
					}
					catch(IOException e)
					{
						BeldelinUtil.logd("BeldelinUser", "unZip error:" + e.getMessage());
						// A failed unzip removes the partial folder, so the index check treats the
						// page as not cached.
						BeldelinUtil.delete(indexFile.getParentFile());
						tempFile.delete();
					}
				}
			}
		}
	}

	private static final class PushDialogTask
		implements Runnable
	{

		public void run() {
			try {
				// Exceptions are swallowed so a failing dialog does not break the main-thread
				// handler.
				new BeldeLinLoginDialog(context, url).showDialog(null);
			} catch (Exception e) {
			}
		}

		private final Context context;
		private final String url;

		PushDialogTask(Context context, String url) {
			super();
			this.context = context;
			this.url = url;
		}
	}

	private static final class PushWebTask
		implements Runnable
	{

		public void run() {
			try {
				// Same as PushDialogTask but opens the url as a web view.
				new BeldeLinLoginDialog(context, url).showWeb(null);
			} catch (Exception e) {
			}
		}

		private final Context context;
		private final String url;

		PushWebTask(Context context, String url) {
			super();
			this.context = context;
			this.url = url;
		}
	}

	private static final class RoleLogListener
		implements Beldelin.RequestListener
	{

		/**
		 * Role log replies and errors are ignored.
		 */
		public void onComplete(String response) {
		}

		public void onIOException(IOException e) {
		}

		public void onFileNotFoundException(FileNotFoundException e) {
		}

		public void onMalformedURLException(MalformedURLException e) {
		}

		RoleLogListener() {
			super();
		}
	}
}
