package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.server.PlatformServer;
import com.beldelin.spark.SparkSDK;
import com.beldelin.spark.SparkTools;
import com.crittercism.app.Crittercism;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Background jobs as a game meets them through the Unity host: auto-update, user service, tracker, notifications, info, crashes. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
	static final List<Intent> relayed = new ArrayList<Intent>();

	/** Named in BeldelinReceiver's meta-data: gets every broadcast handed on. */
	public static class Relay extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			relayed.add(intent);
		}
	}

	@After
	public void resetServer() {
		PlatformServer s = SparkHost.server();
		s.lastVersion = "0";
		s.forceUpdate = false;
		s.startPage = "";
		s.exitPage = "";
		s.pushOn = false;
		s.pushMessages.clear();
	}

	/** Lets the clock and the worker threads run until cond holds (at most 100 rounds of 100 ms). */
	static void until(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 100 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	static List<String> requests(final String path, final int from, final int count) throws Exception {
		final List<String> l = new ArrayList<String>();
		until(new Callable<Boolean>() {
			public Boolean call() {
				l.clear();
				synchronized (SparkHost.server().requests) {
					for (String r : SparkHost.server().requests.subList(from, SparkHost.server().requests.size())) {
						if (r.startsWith(path + "?")) {
							l.add(r);
						}
					}
				}
				return l.size() >= count;
			}
		});
		return l;
	}

	/** The view showing text (a web view when text is null) in v. */
	static View find(View v, String text) {
		if (text == null ? v instanceof WebView : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static WebView webView(Dialog d) {
		return (WebView) find(d.getWindow().getDecorView(), null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void autoUpdate() throws Exception {
		SparkHost.run("meta Beldelin.autoUpdate game1");
		SparkHost.server().lastVersion = "5.2.29";
		BeldelinProxy.getInstance().logoutListener = null;
		SparkHost.launch();
		assertNotNull("init went on", BeldelinProxy.getInstance().logoutListener);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		SparkHost.server().lastVersion = "9.0";
		SparkHost.server().forceUpdate = true;
		SparkHost.launch();
		SparkHost.run("click 退出");
		assertTrue(SparkHost.activity.isFinishing());

		SparkHost.server().forceUpdate = false;
		Intent started = update();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		File apk = new File(started.getData().getPath());
		assertTrue(BeldelinUtil.readFile(apk).startsWith("APK game1-9.0.apk"));
		String url = SparkHost.server().baseUrl() + "update/game1-9.0.apk";
		assertEquals(apk.length(), com.beldelin.platform.android.download.DownloadDBHelper.getInstance(app()).getInfo(url).getCompeleteSize());

		// the connection ends early: the download fails (the browser gets the link); a retry gets the whole file, not one appended
		SparkHost.server().lastVersion = "9.1";
		SparkHost.server().apkCut = 1000;
		assertEquals(SparkHost.server().baseUrl() + "update/game1-9.1.apk", String.valueOf(update().getData()));
		File again = new File(update().getData().getPath());
		assertEquals(apk.length(), again.length());
		assertTrue(BeldelinUtil.readFile(again).startsWith("APK game1-9.1.apk"));
	}

	/** Launches, clicks the update dialog's 更新 and returns the activity the SDK starts. */
	static Intent update() throws Exception {
		SparkHost.launch();
		// clicked here, not through the host, which hands started activities on and would take the installer's intent
		View update = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新");
		while (!update.isClickable()) {
			update = (View) update.getParent();
		}
		update.performClick();
		final Intent[] started = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(SparkHost.activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	@Test
	public void userServiceShowsStartAndExitPagesAndLogsRoles() throws Exception {
		SparkHost.server().startPage = "<html><body>Welcome back</body></html>";
		SparkHost.server().exitPage = "<html><body>See you</body></html>";
		SparkHost.launch();
		int from = SparkHost.server().requests.size();
		SparkHost.run("LoginWithUUID");
		until(new Callable<Boolean>() {
			public Boolean call() {
				return SparkHost.page() != null;
			}
		});
		assertEquals(SparkHost.server().startPage, BeldelinUtil.readFile(new File(SparkHost.page().substring("file://".length()))));
		SparkHost.run("back", "SubmitRoleInfo 2 r1 Hero 7 0 party 1");
		String log = requests("user/rolelog", from, 1).get(0);
		assertTrue(log, log.contains("role_id=r1") && log.contains("role_name=Hero") && log.contains("role_level_1=7"));

		SparkHost.run("Exit \"\" \"\" \"\" \"\" true");
		assertTrue(SparkHost.page().endsWith(BeldelinUtil.md5(SparkHost.server().baseUrl() + "user/exit.zip") + "/index.html"));
		SparkHost.run("js beldelinExit");
		assertTrue(SparkHost.activity.isFinishing());
	}

	@Test
	public void pushMessagesOfEachTypeHaveTheirEffect() throws Exception {
		SparkHost.server().pushOn = true;
		SparkHost.launch();
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SparkHost.run("LoginWithUUID");
		String base = SparkHost.server().baseUrl();
		SparkHost.server().pushMessages.add("{\"type\":1,\"text\":\"Gift waiting\",\"title\":\"Beldelin\",\"href\":\"\"}");
		SparkHost.server().pushMessages.add("{\"type\":2,\"text\":\"Event soon\",\"href\":\"" + base + "web/event\"}");
		SparkHost.server().pushMessages.add("{\"type\":3,\"text\":\"New shop\",\"href\":\"" + base + "web/shop\"}");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getShownDialogs().size() >= 2 && shadowOf(nm).size() == 1;
			}
		});
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Gift waiting", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(ShadowToast.showedToast("Event soon") || ShadowToast.showedToast("New shop"));
		List<String> pages = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			pages.add(shadowOf(webView(d)).getLastLoadedUrl());
		}
		assertTrue(pages.toString(), pages.contains(base + "web/event") && pages.contains(base + "web/shop"));
	}

	@Test
	public void trackerReportsStartAndLoginWithTheReferrer() throws Exception {
		int from = SparkHost.server().requests.size();
		SparkHost.launch();
		String start = requests("tracker/start.php", from, 1).get(0);
		assertTrue(start, start.contains("openudid=" + SparkSDK.GetOpenUUID()) && start.contains("model=") && start.contains("product_id=1001"));

		ActivityInfo receiver = null;
		for (ActivityInfo r : shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).receivers) {
			receiver = r.name.equals(BeldelinReceiver.class.getName()) ? r : receiver;
		}
		receiver.metaData = new Bundle();
		receiver.metaData.putString(Relay.class.getName(), "");
		app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
				.putExtra("referrer", "utm_source=spring"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, relayed.size());
		SparkHost.run("LoginWithUUID");
		String login = requests("tracker/regist.php", from, 1).get(0);
		assertTrue(login, login.contains("u1=utm_source=spring") && login.contains("user_id=" + Beldelin.getUserId()));
		// the referrer came once, before the process was restarted
		from = SparkHost.server().requests.size();
		SparkHost.launch();
		SparkHost.run("LoginWithUUID");
		login = requests("tracker/regist.php", from, 1).get(0);
		assertTrue(login, login.contains("u1=utm_source=spring"));

		from = SparkHost.server().requests.size();
		SparkHost.run("meta Beldelin.productId \"\"");
		SparkHost.launch();
		requests("tracker/start.php", from, 3);
		Thread.sleep(300);
		assertEquals("three tries when the tracker refuses", 3, requests("tracker/start.php", from, 3).size());
	}

	@Test
	public void localNotificationFiresAndARemovedOneDoesNot() throws Exception {
		SparkHost.launch();
		SparkHost.run("AddLocalNotification 7 \"Energy full\" 60 0", "AddLocalNotification 8 \"Come back\" 120 0", "RemoveLocalNotification 8");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SparkTools.GetDisplayName(app()), n.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void deviceAndPackageInfo() throws Exception {
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		info.signatures = new Signature[] { new Signature("abcd") };
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		SparkHost.launch();
		Context a = SparkHost.activity;
		assertEquals("7838496fd0586421bbb500bb6f472f13", SparkHost.call("GetPackageSignature"));
		assertEquals("1001", SparkHost.call("GetPackageMetaData Beldelin.productId"));
		assertEquals("com.beldelin.spark.platform.BeldelinActivity", SparkTools.GetMainActivityName(a));
		SparkHost.run("SetClipboardData code-123");
		assertEquals("code-123", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		assertEquals(2, SparkHost.call("GetSimCardType"));
	}

	@Test
	public void handledExceptionReachesCrittercism() throws Exception {
		Field meta = SparkTools.class.getDeclaredField("mPackageMetaData");
		meta.setAccessible(true);
		meta.set(null, null);
		SparkHost.run("meta Crittercism.appId crit-42");
		SparkHost.launch();
		assertEquals("crit-42", Crittercism.appId);
		assertEquals("5.2.29-com.beldelin.platform.android", Crittercism.config.values.get("customVersionName"));
		SparkHost.run("LogHandledException NullPointerException boom \"at Game.Update()\"");
		String[] last = Crittercism.crashes.get(Crittercism.crashes.size() - 1);
		assertEquals("NullPointerException|boom|at Game.Update()", last[0] + "|" + last[1] + "|" + last[2]);
	}
}
