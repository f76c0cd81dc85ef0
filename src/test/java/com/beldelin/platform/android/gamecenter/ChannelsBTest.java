package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.BeldelinProxy;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.kugou.game.sdk.api.online.KGPlatform;
import com.lewanduo.sdk.service.LwService;
import com.lewanduo.sdk.util.PromptManager;
import com.linecorp.lgcorelite.LGCoreLiteAPI;

import mm.purchasesdk.Purchase;

/**
 * Game-center channels huawei … mmbilling through the start (SparkSDK → BeldelinProxy → channel stub → SDK stand-in)
 * and the platform-server stand-in. KimiActivity turns a server-confirmed receipt into PurchaseSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsBTest {
	static final String BUY = "Purchase p1 Gold 600 10 o-1";

	@Test
	public void huawei() throws Exception {
		flow("com.huawei.opensdk.OpenSDK", "com.android.huawei.pay.plugin.MobileSecurePayHelper", "huawei", "hw-10086_huawei", "PurchaseError", "PurchaseComplete", true,
				"Beldelin.huawei.applicationID 10086", "Beldelin.huawei.payID pay900", "Beldelin.huawei.RSA_PRIVATE key", "Beldelin.huawei.userName game");
		SparkHost.run("SubmitRoleInfo 2 r1 Hero 3 0 party 0");
		assertTrue(BuoyOpenSDK.roleInfo.containsKey("gameRank"));
	}

	@Test
	public void jinli() throws Exception {
		flow("com.gionee.gamesdk.GamePlatform", "com.gionee.gamesdk.GamePayer", "jinli", "gn-GNKEY_jinli", "PurchaseError", "PurchaseComplete", true,
				"Beldelin.jinli.apiKey GNKEY");
	}

	/** The purchase dialog is only closed at the next onResume, so the game hears nothing right after paying. */
	@Test
	public void jinshan() throws Exception {
		String sdk = "com.ijinshan.ksmglogin.manager.KSGameSdkManager";
		flow(sdk, sdk, "jinshan", "ks-com.beldelin.platform.android_jinshan", null, "PurchaseSuccess", false, "KS_SUPPLY_ID 77", "KS_GAME_TYPE 1");
	}

	@Test
	public void kaopu() throws Exception {
		String sdk = "com.kaopu.supersdk.api.KPSuperSDK";
		flow(sdk, sdk, "kaopu", "kp-com.beldelin.platform.android_kaopu", "PurchaseError", "PurchaseComplete", true,
				"KAOPU_APPID 55", "KAOPU_APPVERSION 1.5", "kaopu.currency.name Gold");
	}

	/** The purchase dialog is never closed: only the server-confirmed receipt tells the game. */
	@Test
	public void kuaikan() throws Exception {
		String sdk = "com.awo.gamesdk.utils.Matrix";
		flow(sdk, sdk, "kuaikan", "kk-66_kuaikan", null, "PurchaseSuccess", true, "Beldelin.kuaikan.appId 66", "Beldelin.kuaikan.appKey kkey");
	}

	@Test
	public void kuaiyong() throws Exception {
		String sdk = "com.anguotech.sdk.manager.AnGuoManager";
		flow(sdk, sdk, "kuaiyong", "ky-kykey_kuaiyong", "PurchaseError", "PurchaseComplete", true, "kuaiyong.appkey kykey", "kuaiyong.payid 12");
	}

	@Test
	public void kugou() throws Exception {
		String sdk = "com.kugou.game.sdk.api.online.KGPlatform";
		flow(sdk, sdk, "kugou", "kg-88_kugou", "PurchaseError", "PurchaseComplete", true,
				"Beldelin.kugou.AppId 88", "Beldelin.kugou.MerchantId 8", "Beldelin.kugou.GameId 9", "Beldelin.kugou.AppKey kgkey", "Beldelin.kugou.code c");
		SparkHost.run("SubmitRoleInfo 2 r1 Hero 7 0 party 0");
		assertEquals(7, KGPlatform.lastRoleLevel);
	}

	@Test
	public void lenovo() throws Exception {
		String sdk = "com.lenovo.lsf.gamesdk.LenovoGameApi";
		flow(sdk, sdk, "lenovo", "lnv-1234_lenovo", "PurchaseError", "PurchaseComplete", false, "lenovo.open.appid 1234", "Beldelin.lenovo.appKey lkey");
	}

	@Test
	public void lenovo2() throws Exception {
		String sdk = "com.lenovo.lsf.gamesdk.LenovoGameApi";
		flow(sdk, sdk, "lenovo2", "lnv-1234_lenovo", "PurchaseError", "PurchaseComplete", false, "lenovo.open.appid 1234", "Beldelin.lenovo.appKey lkey");
	}

	@Test
	public void letv() throws Exception {
		String sdk = "com.letv.letvsdk.LetvSDK";
		flow(sdk, sdk, "letv", "letv-com.beldelin.platform.android_letv", "PurchaseError", "PurchaseComplete", true,
				"lepay_appid 99", "lepay_appkey lk", "Beldelin.leshi.productName Gold");
	}

	/** The SDK reports the submit before the outcome; only the outcome answers. The price keeps its cents; a cancelled exit keeps the session. */
	@Test
	public void lewan() throws Exception {
		String sdk = "com.lewanduo.sdk.service.LwService";
		String[] meta = { "Lewan.appId 42", "Lewan.gamePrivateKey pk", "Lewan.lewanPublicKey pub", "Lewan.gameName Game" };
		flow(sdk, sdk, "lewan", "lwtoken-lw-42_lewan", "PurchaseError", "PurchaseComplete", false, meta);
		start("lewan", meta);
		SparkHost.run("Login", "Purchase p1 Gold 650 10 o-1");
		assertEquals("6.5", LwService.lastPayMoney);
		LwService.lastLogout = null;
		PromptManager.cancelExit = true;
		SparkHost.run("Exit \"\" \"\" \"\" \"\" true");
		assertNull(LwService.lastLogout);
		assertFalse(SparkHost.activity.isFinishing());
	}

	/** LINE signs in; purchase and exit are the default stub's. A profile check answering 31 logs the user out. */
	@Test
	public void line() throws Exception {
		start("line", "jp.line.sdk.ChannelId 1500");
		assertNotNull("a failed init answers too", BeldelinProxy.getInstance().logoutListener);
		start("line", "Beldelin.LGcore.appid LGAPP", "jp.line.sdk.ChannelId 1500");
		assertNotNull(BeldelinProxy.getInstance().logoutListener);
		LGCoreLiteAPI.cancelLogin = true;
		assertTrue(SparkHost.run("Login").contains("\"op\":\"LoginError\""));
		assertTrue(SparkHost.run("Login").contains("\"userName\":\"line-LGAPP_line\""));
		LGCoreLiteAPI.profileStatus = 31;
		BeldelinProxy.getInstance().onResume(SparkHost.activity);
		LGCoreLiteAPI.profileStatus = 0;
		assertTrue(SparkHost.run("wait 10").contains("\"op\":\"Logout\""));
	}

	@Test
	public void m4399() throws Exception {
		String sdk = "cn.m4399.operate.OperateCenter";
		flow(sdk, sdk, "m4399", "4399-GK_4399", "PurchaseError", "PurchaseComplete", false, "gamekey GK", "Screen_Orientation 0");
	}

	@Test
	public void meitu() throws Exception {
		String sdk = "com.weedong.gamesdkplatform.WdCommplatform";
		flow(sdk, sdk, "meitu", "wd-31_meitu", "PurchaseError", "PurchaseComplete", true, "WeeDong_APP_ID 31", "Beldelin.meitu.appkey mk");
	}

	@Test
	public void meizu() throws Exception {
		String sdk = "com.meizu.gamecenter.sdk.MzGameCenterPlatform";
		flow(sdk, sdk, "meizu", "mz-41_meizu", "PurchaseError", "PurchaseComplete", true,
				"Beldelin.meizu.appid 41", "Beldelin.meizu.appkey mzk", "Beldelin.meizu.appsecret mzs");
	}

	/** MM billing signs in with the SDK's own accounts; a small price goes to the MM SDK, which answers unpaid unless the test pays. */
	@Test
	public void mmbilling() throws Exception {
		start("mmbilling", "Beldelin.mmbilling.APPID mmapp", "Beldelin.mmbilling.APPKEY mmkey");
		assertNotNull(BeldelinProxy.getInstance().logoutListener);
		BeldelinProxy.getInstance().logoutListener = null;
		SparkHost.run("wait 10000");
		assertNull("init answers once", BeldelinProxy.getInstance().logoutListener);
		assertTrue(SparkHost.run("Register mia secret1").contains("\"userName\":\"mia\""));
		String small = "Purchase p1 Gold 10 1 o-1";
		assertFalse(SparkHost.run(small).contains("PurchaseSuccess"));
		Purchase.payNext = true;
		assertTrue(SparkHost.run(small).contains("\"op\":\"PurchaseSuccess\""));
		assertTrue(SparkHost.run("Exit \"\" \"\" \"\" \"\" true").contains("OnApplicationExit"));
	}

	/**
	 * Init; a cancelled sign-in (LoginError) and one that ends with the server's user for the channel user; an unpaid purchase
	 * on a server order and one the test pays (the SDK got the server's order id); exit by the SDK's dialog or by the game's.
	 */
	static void flow(String loginSdk, String paySdk, String channel, String user, String unpaid, String paid, boolean gameExitDialog, String... meta)
			throws Exception {
		start(channel, meta);
		assertNotNull("init", BeldelinProxy.getInstance().logoutListener);
		Class<?> login = Class.forName(loginSdk);
		Class<?> pay = Class.forName(paySdk);
		login.getField("cancelLogin").setBoolean(null, true);
		assertTrue(SparkHost.run("Login").contains("\"op\":\"LoginError\""));
		String s = SparkHost.run("Login");
		assertTrue(s, s.contains("\"op\":\"LoginSuccess\"") && s.contains("\"userName\":\"" + user + "\""));
		s = SparkHost.run(BUY);
		assertFalse(s, s.contains("PurchaseSuccess") || s.contains("PurchaseComplete"));
		assertTrue(s, unpaid == null || s.contains("\"op\":\"" + unpaid + "\""));
		pay.getField("nextPaid").setBoolean(null, true);
		s = SparkHost.run(BUY);
		assertTrue(s, s.contains("\"op\":\"" + paid + "\""));
		String order = String.valueOf(pay.getField("lastOrderId").get(null));
		assertTrue(order, order.startsWith(user.substring(user.lastIndexOf('_') + 1) + "_"));
		s = SparkHost.run("Exit \"\" \"\" \"\" \"\" true");
		assertEquals(s, gameExitDialog, s.contains("OnApplicationExit"));
		assertEquals(!gameExitDialog, SparkHost.activity.isFinishing());
	}

	static void start(String channel, String... meta) throws Exception {
		SparkHost.call("activity com.beldelin.spark.platform.KimiActivity");
		SparkHost.meta("Beldelin.channel", channel);
		for (String m : meta) {
			SparkHost.call("meta " + m);
		}
		BeldelinProxy.getInstance().logoutListener = null;
		SparkHost.launch();
	}
}
