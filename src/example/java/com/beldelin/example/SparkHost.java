package com.beldelin.example;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinReceiver;
import com.beldelin.platform.android.weixin.WeixinProxy;
import com.beldelin.platform.server.PlatformServer;
import com.beldelin.spark.SparkActivity;
import com.beldelin.spark.SparkSDK;
import com.beldelin.spark.SparkTools;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity host's part, under Robolectric: launches the game's activity with the platform-server stand-in,
 * runs Unity calls one a line and the user's answers to dialogs, and reads what is sent to Unity.
 * Lines: {@code meta KEY VALUE} (for the next launch: after a launch the next line launches again, as a new process; true/false and whole numbers are typed as the manifest would),
 * {@code activity CLASS}, {@code application CLASS} (the game's own Application, as its manifest names it), {@code sim IMSI} (the SIM, before launch), a {@code SparkSDK} or {@code SparkTools} method
 * with its arguments ({@code ""} = empty), else a public method of the activity (as Unity calls its activity),
 * {@code type HINT TEXT}, {@code click TEXT}, {@code back}, {@code js METHOD ARGS…} (the top web view's js2java),
 * {@code wait MS} (lets the clock run), {@code open CLASS} (another app opens one of ours, as WeChat answers),
 * {@code cancel CLASS} (the user cancels that channel SDK's next sign-in), {@code lifecycle pause|resume|stop|restart|destroy…} (the activity's),
 * {@code peek CLASS FIELD[.FIELD…]} (returns a public static field's value, e.g. a stand-in's record),
 * {@code server FIELD VALUE} / {@code server FIELD KEY VALUE} (what the platform-server stand-in answers; the second for a map field).
 */
public class SparkHost {
	public static PlatformServer server;
	public static Activity activity;
	public static ActivityController<? extends Activity> controller;
	static String activityName = System.getProperty("spark.activity", "com.beldelin.spark.platform.BeldelinActivity");
	static String applicationName;
	static int seen;

	/** Sets application meta-data; takes effect at launch. */
	public static void meta(String key, String value) {
		Bundle meta = applicationMeta();
		if ("true".equals(value) || "false".equals(value)) {
			meta.putBoolean(key, Boolean.parseBoolean(value));
		} else if (value.matches("-?\\d{1,9}")) {
			meta.putInt(key, Integer.parseInt(value));
		} else {
			meta.putString(key, value);
		}
	}

	static Application app;
	static Bundle manifestMeta;

	/** The application's meta-data; a new test (a new application) starts again from the manifest's and with no activity. */
	public static Bundle applicationMeta() {
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		if (manifestMeta == null) {
			manifestMeta = new Bundle(meta);
		}
		if (app != RuntimeEnvironment.getApplication()) {
			app = RuntimeEnvironment.getApplication();
			activity = null;
			meta.clear();
			meta.putAll(manifestMeta);
		}
		return meta;
	}

	/** The server stand-in, started once. */
	public static PlatformServer server() {
		if (server == null) {
			server = new PlatformServer();
			server.start();
		}
		return server;
	}

	/** Starts the server stand-in once, resets the SDK's state and launches the activity. */
	public static Activity launch() throws Exception {
		server();
		meta("Beldelin.platformUrl", server.baseUrl());
		meta("Beldelin.smsConfigUrl", server.baseUrl() + "sms/");
		meta("Beldelin.smsConfigTestUrl", server.baseUrl() + "sms/");
		meta("Beldelin.mobileAreaUrl", server.baseUrl() + "mobilearea?m=");
		Beldelin.metaData.clear();
		Beldelin.setUserEntity(new BeldelinEntity());
		BeldelinProxy.getInstance().stub = null;
		// as in a new process: the SMS proxy's statics as at class load, no recent SMS tap
		Class<?> sms = Class.forName("com.beldelin.platform.android.BeldelinSmsProxy");
		for (Field f : sms.getDeclaredFields()) {
			Class<?> type = f.getType();
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
					&& (type == String.class || type == int.class || type == boolean.class || type == sms)) {
				f.setAccessible(true);
				f.set(null, type == String.class ? "" : type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
			}
		}
		Field tap = BeldelinProxy.class.getDeclaredField("lastSmsClickTime");
		tap.setAccessible(true);
		tap.set(BeldelinProxy.getInstance(), Long.valueOf(0));
		ReflectionHelpers.setField(WeixinProxy.instance, "lastClickTime", Long.valueOf(0));
		// and Unity's meta-data cache, the Crittercism flag, the server id and the role info as at class load
		ReflectionHelpers.setStaticField(SparkTools.class, "mPackageMetaData", null);
		ReflectionHelpers.setStaticField(SparkTools.class, "mCrittercismEnabled", false);
		ReflectionHelpers.setStaticField(SparkSDK.class, "mRoleInfo", new Bundle());
		Beldelin.SERVER_ID = "";
		Beldelin.pendingLoginReport = false;
		// no install referrer in memory, and no activity an earlier launch started
		Beldelin.u1 = "";
		ReflectionHelpers.setStaticField(BeldelinReceiver.class, "referrer", "");
		started.clear();
		BeldelinProxy.getInstance().roleInfo = new Bundle();
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		seen = 0;
		// the application's own start (BeldelinApplication.onCreate, or the one an application line names), now with this run's meta-data
		if (applicationName == null) {
			BeldelinProxy.getInstance().onCreate(RuntimeEnvironment.getApplication());
		} else {
			Application a = Class.forName(applicationName).asSubclass(Application.class).newInstance();
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(a, RuntimeEnvironment.getApplication().getBaseContext());
			a.onCreate();
		}
		// the device reports the launched activity as the running task
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activityName);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		controller = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class)).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Runs one line; returns what a SparkSDK/SparkTools call returned, or null. */
	public static Object call(String line) throws Exception {
		List<String> t = tokens(line);
		if (t.isEmpty() || t.get(0).startsWith("#")) {
			return null;
		}
		String op = t.get(0);
		if ("meta".equals(op)) {
			meta(t.get(1), t.size() > 2 ? t.get(2) : "");
			activity = null;
			return null;
		}
		if ("activity".equals(op)) {
			activityName = t.get(1);
			return null;
		}
		if ("application".equals(op)) {
			applicationName = t.get(1);
			activity = null;
			return null;
		}
		if ("server".equals(op)) {
			Field f = PlatformServer.class.getField(t.get(1));
			Object v = f.get(server());
			if (v instanceof List) {
				((List<String>) v).add(t.get(2));
			} else if (v instanceof Map) {
				boolean number = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[1] == Integer.class;
				((Map<String, Object>) v).put(t.get(2), number ? (Object) Integer.valueOf(t.get(3)) : t.get(3));
			} else {
				f.set(server, v instanceof Integer ? Integer.valueOf(t.get(2)) : v instanceof Boolean ? Boolean.valueOf(t.get(2)) : t.get(2));
			}
			return null;
		}
		if ("sim".equals(op)) {
			ShadowTelephonyManager sim = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
			sim.setSubscriberId(t.get(1));
			sim.setSimOperator(t.get(1).substring(0, 5));
			return null;
		}
		applicationMeta();
		if (activity == null) {
			launch();
		}
		Object result = null;
		if ("type".equals(op)) {
			EditText e = (EditText) find(topView(), t.get(1), true);
			e.setText(t.get(2));
		} else if ("click".equals(op)) {
			View v = find(topView(), t.get(1), false);
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			v.performClick();
		} else if ("back".equals(op)) {
			Dialog d = topDialog();
			if (d != null) {
				d.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else if ("js".equals(op)) {
			WebView w = (WebView) find(topView(), null, false);
			Object bridge = shadowOf(w).getJavascriptInterface("js2java");
			result = invoke(bridge.getClass(), bridge, t.get(1), t.subList(2, t.size()));
		} else if ("wait".equals(op)) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(t.get(1))));
		} else if ("cancel".equals(op)) {
			Class.forName(t.get(1)).getField("cancelLogin").setBoolean(null, true);
		} else if ("open".equals(op)) {
			Robolectric.buildActivity(Class.forName(t.get(1)).asSubclass(Activity.class)).setup();
		} else if ("lifecycle".equals(op)) {
			controller.getClass().getMethod(t.get(1)).invoke(controller);
		} else if ("peek".equals(op)) {
			Object v = Class.forName(t.get(1));
			for (String name : t.get(2).split("\\.")) {
				v = (v instanceof Class ? (Class<?>) v : v.getClass()).getField(name).get(v instanceof Class ? null : v);
			}
			result = String.valueOf(v);
		} else if ("Init".equals(op)) {
			SparkSDK.Init((SparkActivity) activity);
		} else {
			result = invoke(SparkSDK.class, null, op, t.subList(1, t.size()));
			if (result == NONE) {
				result = invoke(SparkTools.class, null, op, t.subList(1, t.size()));
			}
			if (result == NONE) {
				result = invoke(activity.getClass(), activity, op, t.subList(1, t.size()));
			}
			if (result == NONE) {
				throw new IllegalArgumentException("unknown call: " + line);
			}
		}
		settle();
		return result;
	}

	/** Runs the lines; returns the Unity messages they caused. */
	public static String run(String... lines) throws Exception {
		for (String line : lines) {
			call(line);
		}
		return newMessages().toString();
	}

	static final Object NONE = new Object();

	static Object invoke(Class<?> c, Object target, String name, List<String> args) throws Exception {
		for (Method m : c.getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals(name) || p.length != args.size()) {
				continue;
			}
			Object[] v = new Object[p.length];
			for (int i = 0; i < p.length; i++) {
				String a = args.get(i);
				v[i] = p[i] == int.class ? Integer.valueOf(a) : p[i] == long.class ? Long.valueOf(a)
						: p[i] == boolean.class ? Boolean.valueOf(a) : a;
			}
			m.setAccessible(true);
			return m.invoke(target, v);
		}
		return NONE;
	}

	/** Activities the device started on the SDK's request, with the one that asked, the request and its code. */
	static final List<Object[]> started = new ArrayList<Object[]>();

	/** Does the device's part: starts each activity of this app that was asked for, and returns results to the asker. */
	static void handOff() {
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			ComponentName c = next.intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
			try {
				Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> a = Robolectric.buildActivity(cls, new Intent(next.intent)).setup();
				started.add(new Object[] { a, started.isEmpty() ? activity : ((ActivityController<?>) started.get(started.size() - 1)[0]).get(),
						next.intent, next.requestCode });
			} catch (Exception e) {
				System.out.println("! not started: " + next.intent);
			}
		}
		for (int i = started.size() - 1; i >= 0; i--) {
			Object[] s = started.get(i);
			Activity a = ((ActivityController<?>) s[0]).get();
			if (a.isFinishing()) {
				started.remove(i);
				if (!a.isDestroyed()) {
					((ActivityController<?>) s[0]).pause().stop().destroy();
				}
				if ((Integer) s[3] >= 0) {
					shadowOf((Activity) s[1]).receiveResult((Intent) s[2], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
			}
		}
	}

	/** Dialogs the window manager has given focus. */
	static final List<Dialog> focused = new ArrayList<Dialog>();

	/** Lets the main looper and the SDK's worker threads run until nothing changes for a while; a new top dialog gets window focus once. */
	public static void settle() throws InterruptedException {
		int quiet = 0;
		int last = -1;
		for (int i = 0; i < 500 && quiet < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			handOff();
			Dialog top = topDialog();
			if (top != null && !focused.contains(top)) {
				focused.add(top);
				top.onWindowFocusChanged(true);
			}
			Thread.sleep(20);
			int n = UnityPlayer.messages.size();
			quiet = (n == last && shadowOf(Looper.getMainLooper()).isIdle()) ? quiet + 1 : 0;
			last = n;
		}
	}

	/** Unity messages (the JSON each carries), in order. */
	public static List<String> messages() {
		List<String> l = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				l.add(m[2]);
			}
		}
		return l;
	}

	/** Messages not yet returned by an earlier call of this method. */
	public static List<String> newMessages() {
		List<String> all = messages();
		List<String> l = new ArrayList<String>(all.subList(seen, all.size()));
		seen = all.size();
		return l;
	}

	/** The requests the server stand-in got on this path. */
	public static List<String> requests(String path) {
		List<String> l = new ArrayList<String>();
		synchronized (server.requests) {
			for (String r : server.requests) {
				if (r.startsWith(path + "?")) {
					l.add(r);
				}
			}
		}
		return l;
	}

	/** The last Unity message whose op is {@code op}, or null. */
	public static String last(String op) {
		List<String> all = messages();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).contains("\"op\":\"" + op + "\"")) {
				return all.get(i);
			}
		}
		return null;
	}

	/** The dialog shown last that is still showing, or null. */
	public static Dialog topDialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			top = d.isShowing() ? d : top;
		}
		return top;
	}

	/** The URL the top dialog's web view shows, or null when no web dialog is on top. */
	public static String page() {
		try {
			return topDialog() == null ? null : shadowOf((WebView) find(topView(), null, false)).getLastLoadedUrl();
		} catch (IllegalStateException e) {
			return null;
		}
	}

	static View topView() {
		Dialog d = topDialog();
		return d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	/** A view by hint (edit texts) or text; a web view when text is null. */
	static View find(View v, String text, boolean hint) {
		if (text == null ? v instanceof WebView
				: hint ? v instanceof EditText && v.isShown() && text.equals(String.valueOf(((EditText) v).getHint()))
				: v instanceof TextView && !(v instanceof EditText) && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View f = find(g.getChildAt(i), text, hint);
				if (f != null) {
					return f;
				}
			}
		}
		if (v == topView()) {
			throw new IllegalStateException("no view " + (hint ? "with hint " : "") + text);
		}
		return null;
	}

	static List<String> tokens(String line) {
		List<String> t = new ArrayList<String>();
		StringBuilder b = null;
		boolean quoted = false;
		for (char ch : line.trim().toCharArray()) {
			if (ch == '"') {
				quoted = !quoted;
				if (b == null) {
					b = new StringBuilder();
				}
			} else if (ch == ' ' && !quoted) {
				if (b != null) {
					t.add(b.toString());
				}
				b = null;
			} else {
				if (b == null) {
					b = new StringBuilder();
				}
				b.append(ch);
			}
		}
		if (b != null) {
			t.add(b.toString());
		}
		return t;
	}
}
