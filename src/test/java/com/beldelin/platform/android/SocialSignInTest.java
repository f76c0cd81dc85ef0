package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.facebook.FBActivity;
import com.beldelin.platform.android.google.GoogleActivity;
import com.beldelin.platform.android.naver.NaverLoginIAP;
import com.beldelin.platform.android.weixin.BaseWXEntryActivity;
import com.beldelin.spark.SparkSDK;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.nhn.android.naverlogin.OAuthLogin;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the login dialog's Google, Facebook, WeChat and Naver buttons; Google games; Facebook actions. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
	static final BeldelinLoginLang EN = BeldelinLoginLang.appLoginLangEN;
	static final List<Activity> activities = new ArrayList<Activity>();

	/** A new game start with the dialog login, Google Play services and these meta-data (key, value, …). */
	static void launch(String... meta) throws Exception {
		SparkHost.meta("Beldelin.appLogin", "true");
		SparkHost.meta("com.google.android.gms.version", "1");
		for (int i = 0; i < meta.length; i += 2) {
			SparkHost.meta(meta[i], meta[i + 1]);
		}
		activities.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				activities.add(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
				activities.remove(a);
			}
		});
		SparkHost.launch();
		SparkHost.call("Init");
	}

	@After
	public void standIns() {
		GoogleApiClient.connectSucceeds = true;
		GooglePlayServicesUtil.availability = 0;
		ConnectionResult.resolvable = true;
		WXAPIFactory.authError = 0;
		Session.loginFails = false;
		OAuthLogin.loginFails = false;
	}

	/** Runs the lines; then, as the device does, destroys the started activities that finished. */
	static void ui(String... lines) throws Exception {
		for (String line : lines) {
			SparkHost.call(line);
		}
		Instrumentation device = ShadowInstrumentation.getInstrumentation();
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a.isFinishing()) {
				device.callActivityOnPause(a);
				device.callActivityOnStop(a);
				device.callActivityOnDestroy(a);
			}
		}
		SparkHost.settle();
	}

	static Activity running(Class<?> c) {
		for (Activity a : activities) {
			if (c.isInstance(a) && !a.isFinishing()) {
				return a;
			}
		}
		throw new IllegalStateException(c + " is not running");
	}

	/** What another app (or the game's own code) starts. */
	static void start(Intent intent) throws Exception {
		SparkHost.activity.startActivity(intent);
		ui();
	}

	/** The last login answer the game got: LoginSuccess with the user name, or LoginError. */
	static String login() throws Exception {
		String m = "{}";
		for (String s : SparkHost.newMessages()) {
			m = s.contains("\"op\":\"Login") ? s : m;
		}
		JSONObject o = new JSONObject(m);
		return (o.optString("op") + " " + o.optString("userName")).trim();
	}

	/** A user who cancels the sign-in is told why, stays in the dialog and leaves it with back. */
	static void cancelled(String toast) throws Exception {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(SparkHost.topDialog() instanceof BeldelinLoginAppDialog);
		ui("back");
		assertEquals("LoginError", login());
	}

	@Test
	public void google() throws Exception {
		launch("Beldelin.location", "en", "Beldelin.appLoginMode", "2");
		ui("Login", "click Google");
		assertEquals("LoginSuccess player@example.com_google", login());
		GoogleApiClient.connectSucceeds = false;
		ui("Logout", "Login", "click Google");
		// back on Google's account chooser
		shadowOf(running(GoogleActivity.class)).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		ui();
		cancelled("Login cancel.");
		// a failure Google cannot resolve (no account chooser) is an error, not a crash
		ConnectionResult.resolvable = false;
		ui("Login", "click Google");
		cancelled("Error.");
	}

	@Test
	public void googleGamesAndAdvertisingId() throws Exception {
		AdvertisingIdClient.id = "gaid-7";
		Games.calls.clear();
		java.lang.reflect.Field on = SparkSDK.class.getDeclaredField("mIsAuthenticated");
		on.setAccessible(true);
		on.set(null, true);
		launch();
		ui("IncrementAchievements ach1 3", "UnlockAchievements ach2", "ShowAchievements");
		assertEquals("[increment ach1 3, unlock ach2]", Games.calls.toString());
		running(GoogleActivity.class); // waits for Google's achievements screen
		GooglePlayServicesUtil.availability = 9;
		ui("IncrementAchievements ach1 1");
		GooglePlayServicesUtil.availability = 0;
		ui("UnlockAchievements ach3");
		assertEquals("a failure turns them off", 2, Games.calls.size());
		assertTrue(SparkHost.server.requests.toString().contains("gaid=gaid-7"));
	}

	@Test
	public void facebook() throws Exception {
		launch("Beldelin.location", "en", "Beldelin.appLoginMode", "2");
		Session.accessToken = "fb-token-7";
		String button = "click \"" + EN.getFacebookLabel() + "\"";
		ui("Login", button);
		assertEquals("LoginSuccess fb-token-7_facebook", login());
		Session.loginFails = true;
		ui("Logout", "Login", button);
		cancelled("Facebook Login fail");
	}

	@Test
	public void facebookFeedRequestAndFriends() throws Exception {
		final List<String> got = new ArrayList<String>();
		Beldelin.BELDELIN_FACEBOOK_FEED_DIALOG_LISTENER = Beldelin.BELDELIN_FACEBOOK_REQUEST_DIALOG_LISTENER = new Beldelin.DialogListener() {
			public void onComplete(int code, String msg) {
				got.add(code + " " + msg);
			}
		};
		Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER = Beldelin.FACEBOOK_GET_FRIENDS_LISTENER = Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER = new Beldelin.RequestListener() {
			public void onComplete(String response) {
				got.add(response);
			}

			public void onIOException(IOException e) {
			}

			public void onFileNotFoundException(FileNotFoundException e) {
			}

			public void onMalformedURLException(MalformedURLException e) {
				got.add("error " + e.getMessage());
			}
		};
		launch();
		WebDialog.nextValues = new Bundle();
		WebDialog.nextValues.putString("post_id", "p1");
		facebook("feed");
		WebDialog.nextValues = new Bundle();
		WebDialog.nextValues.putString("request", "r1");
		facebook("request");
		facebook("feed");
		Request.responseJson = "{\"data\":[{\"uid\":1}]}";
		facebook("getAppFriends");
		facebook("getFriends");
		Request.responseError = "(#4) limit reached";
		facebook("getFriendsByNamePrefix");
		Request.responseError = null;
		assertEquals("[0 Publish success.postId:p1, 0 Request sent.requestId:r1, -1 Fail, {\"data\":[{\"uid\":1}]}, {\"data\":[{\"uid\":1}]}, "
				+ "error (#4) limit reached]", got.toString());
	}

	static void facebook(String act) throws Exception {
		start(new Intent(SparkHost.activity, FBActivity.class).putExtra("act", act).putExtra("namePrefix", "a"));
	}

	@Test
	public void weixin() throws Exception {
		launch("Beldelin.location", "cn", "Beldelin.appLoginMode", "0", "Beldelin.weixin_appid", "wx-app");
		WXAPIFactory.authCode = "wx-code-7";
		ui("Login", "click WeChat");
		start(new Intent(SparkHost.activity, BaseWXEntryActivity.class));
		assertEquals("LoginSuccess wx-code-7_weixin", login());
		// a new start without logout signs the same user in again from the token WeixinProxy saved
		SparkHost.launch();
		ui("Init", "Login", "click WeChat");
		assertEquals("LoginSuccess wx-code-7_weixin", login());
		// back from WeChat with no answer: the waiting screen has the focus again for 6 s
		ui("Logout", "wait 1000", "Login", "click WeChat");
		Activity waiting = running(BeldelinActivity.class);
		Instrumentation device = ShadowInstrumentation.getInstrumentation();
		device.callActivityOnPause(waiting);
		device.callActivityOnStop(waiting);
		device.callActivityOnRestart(waiting);
		device.callActivityOnStart(waiting);
		device.callActivityOnResume(waiting);
		((ShadowViewRootImpl) Shadow.extract(waiting.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		ui("wait 6000");
		cancelled("取消登录");
		// WeChat answers that the request failed
		WXAPIFactory.authError = -3;
		ui("wait 1000", "Login", "click WeChat");
		start(new Intent(SparkHost.activity, BaseWXEntryActivity.class));
		cancelled("登录失败");
	}

	@Test
	public void naver() throws Exception {
		launch("Beldelin.location", "kr", "Beldelin.appLoginMode", "3", "naver.client_id", "nv-client");
		// logout with token deletion before any sign-in: its wait shows on the screen it is given
		int shown = ShadowDialog.getShownDialogs().size();
		NaverLoginIAP.naverLogoutAndDeleteToken(SparkHost.activity);
		ui();
		assertTrue(ShadowDialog.getShownDialogs().size() > shown);
		OAuthLogin.accessToken = "nv-token-7";
		ui("Login", "click Naver");
		assertEquals("LoginSuccess nv-token-7_naver", login());
		OAuthLogin.loginFails = true;
		ui("Logout", "Login", "click Naver");
		cancelled("The user cancelled the login.");
	}
}
