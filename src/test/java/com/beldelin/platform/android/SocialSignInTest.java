package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.facebook.FBActivity;
import com.beldelin.platform.android.weixin.BaseWXEntryActivity;
import com.beldelin.spark.SparkSDK;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the login dialog's Google, Facebook, WeChat and Naver buttons, Google games and Facebook actions. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
	static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	/** A new game start with the dialog login, Google Play services and these meta-data (key, value, …). */
	static void launch(String... meta) throws Exception {
		opened.clear();
		SparkHost.meta("Beldelin.appLogin", "true");
		SparkHost.meta("com.google.android.gms.version", "1");
		for (int i = 0; i < meta.length; i += 2) {
			SparkHost.meta(meta[i], meta[i + 1]);
		}
		SparkHost.launch();
		SparkHost.call("Init");
	}

	@After
	public void standIns() {
		GoogleApiClient.connectSucceeds = true;
		GooglePlayServicesUtil.availability = 0;
		Session.loginFails = false;
		OAuthLogin.loginFails = false;
	}

	static void ui(String... lines) throws Exception {
		for (String line : lines) {
			if (line.startsWith("click") && SparkHost.topDialog() != null) System.out.println("DBG " + SparkHost.topDialog() + " " + dump(SparkHost.topDialog().getWindow().getDecorView()));
			SparkHost.call(line);
		}
	}

	static String dump(android.view.View v) {
		String r = v instanceof android.widget.TextView ? "[" + ((android.widget.TextView) v).getText() + "]" : "";
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) r += dump(((android.view.ViewGroup) v).getChildAt(i));
		return r;
	}

	/** As Android would: opens the activity the SDK started last (or the one given), destroys the ones that finished. */
	static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		Intent i = intent != null ? intent : shadowOf(SparkHost.activity).getNextStartedActivity();
		System.out.println("DBG open " + i + " toast=" + ShadowToast.getTextOfLatestToast() + " app=" + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		if (i != null && i.getComponent() == null) { Intent j; while ((j = shadowOf(SparkHost.activity).getNextStartedActivity()) != null) System.out.println("DBG next " + j); }
		ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		opened.add(c);
		settle();
		return c;
	}

	static void settle() throws Exception {
		SparkHost.settle();
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		SparkHost.settle();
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

	/** A user who cancels the sign-in sees why, stays in the dialog and leaves it with back. */
	static void cancelled(String toast) throws Exception {
		settle();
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
		Activity chooser = open(null).get();
		shadowOf(chooser).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		cancelled("Login cancel.");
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
		Activity ui = open(null).get();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(ui).getNextStartedActivityForResult().intent.getAction());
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
		String button = "click \"" + BeldelinLoginLang.appLoginLangEN.getFacebookLabel() + "\"";
		ui("Login", button);
		open(null);
		assertEquals("LoginSuccess fb-token-7_facebook", login());
		Session.loginFails = true;
		ui("Logout", "Login", button);
		open(null);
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
		Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER = Beldelin.FACEBOOK_GET_FRIENDS_LISTENER = Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE = new Beldelin.RequestListener() {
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
		Request.responseJson = "{\"data\":[{\"uid\":1,\"name\":\"Ann\"}]}";
		facebook("getAppFriends");
		facebook("getFriends");
		Request.responseError = "(#4) limit reached";
		facebook("getFriendsByNamePrefix");
		Request.responseError = null;
		assertEquals("[0 Publish success.postId:p1, 0 Request sent.requestId:r1, -1 Fail, {\"data\":[{\"uid\":1,\"name\":\"Ann\"}]}, "
				+ "{\"data\":[{\"uid\":1,\"name\":\"Ann\"}]}, error (#4) limit reached]", got.toString());
	}

	static void facebook(String act) throws Exception {
		open(new Intent(SparkHost.activity, FBActivity.class).putExtra("act", act).putExtra("namePrefix", "a"));
	}

	@Test
	public void weixin() throws Exception {
		launch("Beldelin.location", "cn", "Beldelin.appLoginMode", "0", "Beldelin.weixin_appid", "wx-app");
		WXAPIFactory.authCode = "wx-code-7";
		ui("Login", "click WeChat");
		open(null);
		open(new Intent(SparkHost.activity, BaseWXEntryActivity.class));
		assertEquals("LoginSuccess wx-code-7_weixin", login());
		// back from WeChat without an answer
		ui("Logout", "wait 1000", "Login", "click WeChat");
		open(null).pause().stop().restart().start().resume();
		ui("wait 6000");
		cancelled("取消登录");
	}

	@Test
	public void naver() throws Exception {
		launch("Beldelin.location", "kr", "Beldelin.appLoginMode", "3", "naver.client_id", "nv-client");
		OAuthLogin.accessToken = "nv-token-7";
		ui("Login", "click Naver");
		assertEquals("LoginSuccess nv-token-7_naver", login());
		OAuthLogin.loginFails = true;
		ui("Logout", "Login", "click Naver");
		cancelled("The user cancelled the login.");
	}
}
