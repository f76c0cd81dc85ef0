package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anfeng.pay.AnFanLogin;
import com.anfeng.pay.AnFanPayService;
import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.spark.SparkSDK;
import com.bsgamesdk.android.BSGameSdk;
import com.changba.SSOClientImpl;
import com.coolcloud.uac.android.api.Coolcloud;
import com.dh.loginsdk.DHLoginSDKHelper;
import com.dh.m3g.auth.AuthManager;
import com.dh.paysdk.DHPaySDKHelper;
import com.downjoy.Downjoy;
import com.duowan.sdk.DuowanApi;
import com.fgwansdk.FGwan;
import com.flamingo.sdk.access.GPApi;
import com.iapppay.sdk.main.CoolPadPay;
import com.jolo.sdk.JoloSDK;
import com.ss.android.game.sdk.SsGameApi;
import com.yyh.sdk.YYHSDKAPI;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.ewan.supersdk.open.SuperPlatform;
import egame.terminal.usersdk.EgameUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each game-center channel through the start (SparkSDK → BeldelinProxy → channel stub → SDK stand-in) and the
 * platform-server stand-in: init, login, a purchase the test sets paid, an unpaid one, a cancelled sign-in, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsATest {
	/** What the channel reported paid to BeldelinProxy.purchaseListener. */
	static final List<String> paid = new ArrayList<String>();

	/**
	 * Launches the channel with its meta-data (init), logs in as the channel user {@code cid}, submits a role, buys once
	 * paid (set on {@code sdk} by this test) and once unpaid. Returns the order id the SDK got for the paid purchase.
	 */
	static String play(String ch, String cid, Class<?> sdk, String unpaidOps, String... metas) throws Exception {
		SparkHost.call("meta Beldelin.channel " + ch);
		for (String m : metas) {
			SparkHost.call("meta " + m);
		}
		BeldelinProxy.getInstance().logoutListener = null;
		SparkHost.launch();
		assertNotNull("init completed", BeldelinProxy.getInstance().logoutListener);
		paid.clear();
		BeldelinProxy.getInstance().purchaseListener = new Beldelin.PurchaseListener() {
			public void onComplete(int code, String msg) {
				paid.add(code + ":" + msg);
			}
		};
		assertEquals("LoginSuccess", login());
		assertTrue(SparkHost.last("LoginSuccess"), SparkHost.last("LoginSuccess").contains("\"userName\":\"" + cid + "_" + ch + "\""));
		SparkHost.call("SubmitRoleInfo 2 r1 Hero 7 0 party 0");
		sdk.getField(sdk == GameInterface.class || sdk == EgamePay.class ? "payNext" : "nextPaid").setBoolean(null, true);
		assertEquals("PurchaseComplete", buy());
		String order = (String) sdk.getField("lastOrderId").get(null);
		// dianhun2 orders as "dianhun"
		assertTrue(order, order.startsWith(ch.replace("dianhun2", "dianhun") + "_"));
		List<String> paidOnce = new ArrayList<String>(paid);
		assertEquals(unpaidOps, buy());
		assertTrue(!order.equals(sdk.getField("lastOrderId").get(null)));
		assertEquals(paidOnce, paid);
		return order;
	}

	/** Unity message ops of one call. */
	static String ops(String line) throws Exception {
		SparkHost.newMessages();
		SparkHost.call(line);
		return ops();
	}

	/** Ops of the Unity messages not read yet. */
	static String ops() {
		StringBuilder b = new StringBuilder();
		for (String m : SparkHost.newMessages()) {
			Matcher op = Pattern.compile("\"op\":\"(\\w+)\"").matcher(m);
			b.append(b.length() > 0 ? "," : "").append(op.find() ? op.group(1) : m);
		}
		return b.toString();
	}

	static String login() throws Exception {
		return ops("Login");
	}

	/** One purchase; the SDK's screen comes and goes, so the activity pauses and resumes. */
	static String buy() throws Exception {
		SparkHost.newMessages();
		SparkHost.call("Purchase p1 60 600 10 o-1");
		BeldelinProxy.getInstance().onPause(SparkHost.activity);
		BeldelinProxy.getInstance().onResume(SparkHost.activity);
		SparkHost.settle();
		return ops();
	}

	/** Exit with the game's own UI: either the SDK's exit (activity finishes) or the game's (OnApplicationExit). */
	static void exit(boolean sdkDialog) throws Exception {
		String ops = ops("Exit \"\" \"\" \"\" \"\" true");
		if (sdkDialog) {
			assertTrue(SparkHost.activity.isFinishing());
		} else {
			assertEquals("OnApplicationExit", ops);
		}
	}

	static List<String> paidWith(String msg) {
		return Arrays.asList("0:" + msg);
	}

	@Test
	public void anfan() throws Exception {
		AnFanLogin.uid = "af1";
		String order = play("anfan", "af1", AnFanPayService.class, "PurchaseComplete", "Beldelin.anfan.paivate_key k1", "ANFAN_VID 7");
		// the SDK's pay callback hands over its user id, not the order id; unpaid also closes with 0
		assertTrue(order.length() > 0);
		assertEquals(paidWith("af1"), paid);
		AnFanLogin.cancelLogin = true;
		assertEquals("", login());
		exit(false);
	}

	@Test
	public void anzhi() throws Exception {
		AnzhiUserCenter.loginName = "az1";
		String order = play("anzhi", "az1", AnzhiUserCenter.class, "PurchaseError", "Beldelin.anzhi.appKey ak", "Beldelin.anzhi.secret s1");
		assertEquals(paidWith(order), paid);
		assertEquals("r1", AnzhiUserCenter.lastGameInfo.userRole);
		AnzhiUserCenter.cancelLogin = true;
		assertEquals("LoginError", login());
		// a failed sign-in, whose reply names no user
		AnzhiUserCenter.failLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void appchina() throws Exception {
		YYHSDKAPI.userId = "yy1";
		String order = play("appchina", "yy1", YYHSDKAPI.class, "PurchaseError", "Beldelin.appchina.loginId 12", "Beldelin.appchina.loginKey lk",
				"Beldelin.appchina.appid a1", "Beldelin.appchina.appkey k1");
		assertEquals(paidWith(order), paid);
		YYHSDKAPI.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void bili() throws Exception {
		BSGameSdk.user = "b1";
		String order = play("bili", "token-b1", BSGameSdk.class, "PurchaseError", "Beldelin.bili.merchantId m1", "Beldelin.bili.appid a1",
				"Beldelin.bili.serverId s1", "Beldelin.bili.appKey k1");
		assertEquals(paidWith(order), paid);
		// a purchase before the game submitted a role
		SparkHost.launch();
		assertEquals("LoginSuccess", login());
		assertEquals("PurchaseError", buy());
		BSGameSdk.cancelLogin = true;
		assertEquals("LoginError", login());
		// the platform server refuses the sign-in
		Beldelin.THIRD_PARTY_LOGIN_URL = SparkHost.server.baseUrl() + "user/unknown";
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void changba() throws Exception {
		SSOClientImpl.userId = "cb1";
		String order = play("changba", "cb1", SSOClientImpl.class, "PurchaseError", "Beldelin.changba.consumerKey ck", "Beldelin.changba.consumerSecret cs",
				"Beldelin.changba.payId p1", "Beldelin.changba.APPV_KEY v1", "Beldelin.changba.PLATP_KEY p2", "Beldelin.changba.redirectUri r1");
		assertEquals(paidWith(order), paid);
		SSOClientImpl.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void cmgame() throws Exception {
		GameInterface.userId = "cm1";
		String order = play("cmgame", "cm1", GameInterface.class, "PurchaseError", "Beldelin.cmgame.gameName g1",
				"Beldelin.cmgame.provider p1", "Beldelin.cmgame.serviceTel 4001");
		assertEquals(paidWith(order), paid);
		exit(true);
		// the sign-in happens at start-up: cancelled there, Login fails
		GameInterface.cancelLogin = true;
		SparkHost.launch();
		assertEquals("LoginError", login());
	}

	@Test
	public void coolpad() throws Exception {
		Coolcloud.code = "cp1";
		String order = play("coolpad", "cp1", CoolPadPay.class, "PurchaseError", "Beldelin.coolpad.appid a1", "Beldelin.coolpad.appkey k1",
				"Beldelin.coolpad.private_key pk");
		assertEquals(paidWith(order), paid);
		// the Coolcloud account pays, and stays signed in while the game is in the background
		assertNotNull(CoolPadPay.lastAccount);
		SparkHost.run("lifecycle pause", "lifecycle stop", "lifecycle restart", "lifecycle resume");
		assertTrue(Coolcloud.signedIn);
		// an item name that is no wares id
		assertEquals("PurchaseError", ops("Purchase p1 Gold 600 10 o-2"));
		Coolcloud.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
		// signed in through Beldelin: the Beldelin user pays, without a Coolcloud account
		SparkHost.call("meta Beldelin.isBeldelinLogin true");
		SparkHost.call("Register cpu secret1");
		assertEquals("PurchaseError", buy());
		assertEquals(Beldelin.getUserId() + "#" + Beldelin.SERVER_ID, CoolPadPay.lastUserId);
		assertNull(CoolPadPay.lastAccount);
	}

	@Test
	public void dianhun() throws Exception {
		AuthManager.uid = "dh1";
		String order = play("dianhun", "dh1", DHPaySDKHelper.class, "PurchaseError", "Beldelin.dianhun.appid 5", "Beldelin.dianhun.secretKey sk");
		assertEquals(paidWith(order), paid);
		AuthManager.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void dianhun2() throws Exception {
		DHLoginSDKHelper.uid = "dh2";
		String order = play("dianhun2", "dh2", DHPaySDKHelper.class, "PurchaseError", "Beldelin.dianhun.appid 5",
				"Beldelin.dianhun.secretKey sk", "Beldelin.dianhun.regCode rc");
		assertEquals(paidWith(order), paid);
		DHLoginSDKHelper.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void downjoy() throws Exception {
		Downjoy.umid = "dj1";
		String order = play("downjoy", "dj1", Downjoy.class, "PurchaseError", "Beldelin.downjoy.merchantId m1", "Beldelin.downjoy.appId a1",
				"Beldelin.downjoy.appKey k1", "Beldelin.downjoy.serverSeqNum 1");
		assertEquals(paidWith(order), paid);
		Downjoy.cancelLogin = true;
		assertEquals("LoginError", login());
		Downjoy.failLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void duanzi() throws Exception {
		SsGameApi.uid = 101;
		String order = play("duanzi", "101", SsGameApi.class, "PurchaseError", "Beldelin.duanzi.clientId c1", "Beldelin.duanzi.clientSecret s1",
				"Beldelin.duanzi.payKey p1");
		assertEquals(paidWith(order), paid);
		SsGameApi.cancelLogin = true;
		assertEquals("LoginError", login());
		// the user leaves the sign-in screen: a cancel at the next resume, and only there
		SsGameApi.leaveLogin = true;
		assertEquals("", login());
		assertEquals("LoginError", ops("lifecycle pause") + ops("lifecycle resume"));
		assertEquals("", ops("lifecycle pause") + ops("lifecycle resume"));
		exit(false);
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.duowan.GameApplication.class)
	public void duowan() throws Exception {
		DuowanApi.userId = "dw1";
		String order = play("duowan", "dw1", DuowanApi.class, "PurchaseError", "Beldelin.duowan.appId 9");
		assertEquals(paidWith(order), paid);
		assertEquals("Hero", DuowanApi.gameListener.getRoleInfo().nickName);
		DuowanApi.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void egame() throws Exception {
		EgameUser.token = "eg1";
		String order = play("egame", "eg1", EgamePay.class, "PurchaseError", "Beldelin.egame.clientId 3", "Beldelin.egame.priority p1");
		assertEquals(paidWith(order), paid);
		EgamePay.failNext = true;
		assertEquals("PurchaseError", buy());
		// the game logs in straight from init's completion
		BeldelinProxy.getInstance().stub = null;
		BeldelinProxy.getInstance().init(SparkHost.activity, new Beldelin.initCallback() {
			public void onComplete(int code, Object data) {
				SparkSDK.Login();
			}
		});
		SparkHost.settle();
		assertEquals("LoginSuccess", ops());
		EgameUser.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void ewan() throws Exception {
		SuperPlatform.openid = "ew1";
		String order = play("ewan", "ew1", SuperPlatform.class, "PurchaseError", "Beldelin.ewan.appId a1", "Beldelin.ewan.signkey k1",
				"Beldelin.ewan.packetid p1", "Beldelin.ewan.debugModel 1", "Beldelin.serverId 3");
		assertEquals(paidWith(order), paid);
		assertEquals("r1", SuperPlatform.lastCollectInfo.roleId);
		SuperPlatform.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void fgwan() throws Exception {
		FGwan.userid = "fg1";
		String order = play("fgwan", "fg1", FGwan.class, "PurchaseError", "Beldelin.fgwan.appid a1", "Beldelin.fgwan.appkey k1");
		assertEquals(paidWith(order), paid);
		FGwan.cancelLogin = true;
		assertEquals("LoginError", login());
		// the stub's own confirm dialog
		SparkHost.call("Exit \"\" \"\" \"\" \"\" true");
		SparkHost.call("click \"" + Beldelin.NOTICE_LANAGE_2 + "\"");
		assertTrue(SparkHost.activity.isFinishing());
	}

	@Test
	public void guopan() throws Exception {
		GPApi.uin = "gp1";
		String order = play("guopan", "gp1", GPApi.class, "PurchaseError", "Beldelin.guopan.appid a1", "Beldelin.guopan.appkey k1");
		// guopan reports the payment only to the game's purchase dialog
		assertTrue(order.length() > 0);
		assertEquals(new ArrayList<String>(), paid);
		GPApi.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(true);
	}

	@Test
	public void htc() throws Exception {
		JoloSDK.userId = "h1";
		String order = play("htc", "sig-h1", JoloSDK.class, "PurchaseError", "Beldelin.htc.gameCode g1", "Beldelin.htc.privateKey pk");
		assertEquals(paidWith(order), paid);
		JoloSDK.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}

	@Test
	public void toutiao() throws Exception {
		SsGameApi.uid = 202;
		String order = play("toutiao", "202", SsGameApi.class, "PurchaseError", "Beldelin.toutiao.clientId c1", "Beldelin.toutiao.clientSecret s1",
				"Beldelin.toutiao.payKey p1");
		assertEquals(paidWith(order), paid);
		// the user leaves the sign-in screen: one cancel, at the next resume only
		SsGameApi.leaveLogin = true;
		assertEquals("", login());
		assertEquals("PurchaseError,LoginError", buy());
		assertEquals("PurchaseError", buy());
		SsGameApi.cancelLogin = true;
		assertEquals("LoginError", login());
		exit(false);
	}
}
