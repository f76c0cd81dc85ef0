package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.gamecenter.sogou.GameApplication;
import com.ledi.util.Operate;
import com.muzhiwan.sdk.core.MzwSdkController;
import com.nearme.game.sdk.GameCenterSDK;
import com.pps.sdk.platform.PPSPlatform;
import com.pptv.vassdk.agent.PptvVasAgent;
import com.pubgame.sdk.base.PubgameSDK;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sqwan.msdk.SQwanCore;
import com.tencent.msdk.api.WGPlatform;
import com.weibo.game.sdk.WeiboGameSDKAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.uc.paysdk.SDKCore;
import me.onemobile.sdk.OneMobileSDK;
import me.onemobile.sdk.bean.AuthInfo;
import tw.tw360.sdk.GameClient;

/** Game-center channels as the game reaches them (SparkSDK → BeldelinProxy → channel stub → SDK stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ChannelsCTest {
	static final String BUY = "Purchase p1 Gold 600 10 o-1";
	static final String EXIT = "Exit \"\" \"\" \"\" \"\" true";

	/** Launches the game on the channel with its meta-data (key, value, …); Init must answer. */
	static void start(String channel, String... meta) throws Exception {
		SparkHost.meta("Beldelin.channel", channel);
		for (int i = 0; i < meta.length; i += 2) {
			SparkHost.meta(meta[i], meta[i + 1]);
		}
		SparkHost.launch();
		BeldelinProxy.getInstance().setLogoutListener(null);
		SparkHost.call("Init");
		assertNotNull("init answered", BeldelinProxy.getInstance().logoutListener);
	}

	/** Login ends as the platform server's user for that channel user (debug names are "<channel user>_<type>"). */
	static void login(String serverName) throws Exception {
		String m = SparkHost.run("Login");
		assertTrue(m, m.contains("LoginSuccess") && m.contains("\"userName\":\"" + serverName + "\""));
	}

	static void loginError() throws Exception {
		String m = SparkHost.run("Login");
		assertTrue(m, m.contains("LoginError"));
	}

	/** The game got the completed purchase, and the SDK was handed the order the server created for the channel. */
	static void paid(String messages, String sdkOrder, String orderChannel) {
		assertTrue(messages, messages.contains("PurchaseComplete"));
		assertTrue(sdkOrder, sdkOrder.startsWith(orderChannel + "_"));
	}

	@Test
	public void mzw() throws Exception {
		start("mzw", "MZWAPPKEY", "mzwkey");
		MzwSdkController.cancelLogin = true;
		loginError();
		MzwSdkController.sessionId = "ms1";
		login("ms1_mzw");
		MzwSdkController.nextPaid = true;
		paid(SparkHost.run(BUY), MzwSdkController.lastOrder.extern, "mzw");
	}

	@Test
	public void onemobileSignsInByTokenOrByAccount() throws Exception {
		start("onemobile", "me.onemobile.sdk.CLIENT_ID", "omc");
		OneMobileSDK.cancelLogin = true;
		loginError();
		OneMobileSDK.uid = "om1";
		login("om1_onemobile");
		SparkHost.run("Register omacc secret1");
		OneMobileSDK.authInfo = new AuthInfo("4", "omacc", "secret1");
		login("omacc");
	}

	@Test
	public void oppo() throws Exception {
		start("oppo", "Beldelin.oppo.appKey", "ok1", "Beldelin.oppo.appSecret", "os");
		GameCenterSDK.cancelLogin = true;
		loginError();
		GameCenterSDK.ssoid = "op1";
		GameCenterSDK.token = "t1";
		login("oauth_token=t1&ssoid=op1_nearme");
		GameCenterSDK.nextPaid = true;
		String s = SparkHost.run(BUY);
		assertTrue("no payment helper: only the error", s.contains("PurchaseError") && !s.contains("PurchaseComplete"));
		android.content.pm.PackageInfo helper = new android.content.pm.PackageInfo();
		helper.packageName = "com.nearme.atlas";
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(helper);
		paid(SparkHost.run(BUY), GameCenterSDK.lastPayInfo.orderId, "nearme");
	}

	@Test
	public void ppsAndItsExit() throws Exception {
		start("pps", "Beldelin.pps.appid", "9");
		PPSPlatform.cancelLogin = true;
		loginError();
		PPSPlatform.uid = "pp1";
		login("pp1_pps");
		PPSPlatform.nextPaid = true;
		paid(SparkHost.run(BUY), PPSPlatform.lastOrderId, "pps");
		SparkHost.run(EXIT);
		assertTrue(SparkHost.activity.isFinishing());
	}

	@Test
	public void pptv() throws Exception {
		start("pptv", "Beldelin.pptv.gid", "g7", "Beldelin.pptv.currencyName", "gold");
		PptvVasAgent.cancelLogin = true;
		loginError();
		PptvVasAgent.userId = "pv1";
		login("pv1_pptv");
		PptvVasAgent.nextPaid = true;
		paid(SparkHost.run(BUY), PptvVasAgent.lastOrderNo, "pptv");
	}

	@Test
	public void pubgameAnswersThroughActivityResults() throws Exception {
		start("pubgame", "pubgame.gameCode", "pgc");
		PubgameSDK.cancelLogin = true;
		loginError();
		PubgameSDK.playerId = "pg1";
		login("pg1_pubgame");
		PubgameSDK.nextPaid = true;
		paid(SparkHost.run(BUY), PubgameSDK.lastExtra.optString("beldelinOrderid"), "pubgame");
	}

	@Test
	public void qihooAndItsExit() throws Exception {
		start("qihoo");
		Matrix.cancelLogin = true;
		loginError();
		Matrix.accessToken = "q1";
		login("q1_360");
		Matrix.nextPaid = true;
		paid(SparkHost.run(BUY), Matrix.lastPay.getStringExtra("app_order_id"), "360");
		SparkHost.run(EXIT);
		assertTrue(SparkHost.activity.isFinishing());
	}

	@Test
	public void qihoodanji() throws Exception {
		start("qihoodanji", "Beldelin.qihoo.appRate", "10");
		Matrix.accessToken = "qd1";
		login("qd1_360");
		Matrix.nextPaid = true;
		paid(SparkHost.run(BUY), Matrix.lastPay.getStringExtra("app_order_id"), "qihoodanji");
	}

	@Test
	public void qitian() throws Exception {
		start("qitian", "Beldelin.qitian.gameId", "55");
		Operate.cancelLogin = true;
		loginError();
		Operate.userId = "lq1";
		login("lq1_qitian");
		Operate.nextPaid = true;
		paid(SparkHost.run("InitServer 1 \"\"", BUY), Operate.lastExt, "qitian");
	}

	@Test
	public void qqPaysFromTheWallet() throws Exception {
		start("qq", "Beldelin.qq.qqAppId", "1105", "Beldelin.qq.qqAppKey", "qk", "Beldelin.qq.wxAppId", "wx1", "Beldelin.qq.msdkKey", "mk");
		WGPlatform.cancelLogin = true;
		int dialogs = ShadowDialog.getShownDialogs().size();
		loginError();
		// the first sign-in shows its progress on the game's activity
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(SparkHost.activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		WGPlatform.openId = "qo1";
		login("qo1_qq");
		SparkHost.server.qqBalances.put("qo1", 100);
		SparkHost.run(BUY);
		String m = SparkHost.run("click 确认购买");
		assertTrue(m, m.contains("PurchaseComplete"));
	}

	@Test
	public void qqShortBalanceGoesToTheTopUp() throws Exception {
		start("qq", "Beldelin.qq.qqAppId", "1105", "Beldelin.qq.qqAppKey", "qk", "Beldelin.qq.wxAppId", "wx1", "Beldelin.qq.msdkKey", "mk");
		WGPlatform.WGLogout();
		WGPlatform.openId = "qo2";
		login("qo2_qq");
		SparkHost.run(BUY, "click \"支付 6.0 元购买\"");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void midasOnlyCreatesTheOrder() throws Exception {
		start("midas", "Beldelin.midas.qqAppId", "1105");
		SparkHost.run("Register mid secret1");
		assertEquals("[]", SparkHost.run("Login", BUY));
		assertTrue(SparkHost.server.requests.toString().contains("channel=midas"));
	}

	@Test
	public void sinaAndItsExit() throws Exception {
		start("sina");
		// a purchase before any sign-in starts one, which the user cancels
		WeiboGameSDKAPI.cancelLogin = true;
		SparkHost.run(BUY);
		WeiboGameSDKAPI.cancelLogin = true;
		loginError();
		WeiboGameSDKAPI.suid = "ws1";
		login("wbtoken-ws1_sina");
		WeiboGameSDKAPI.nextPaid = true;
		paid(SparkHost.run(BUY), WeiboGameSDKAPI.lastOrderId, "sina");
		// switching accounts with no logout listener set
		BeldelinProxy.getInstance().setLogoutListener(null);
		String m = SparkHost.run("SwitchAccount");
		assertTrue(m, m.contains("LoginSuccess"));
		SparkHost.run(EXIT);
		assertTrue(SparkHost.activity.isFinishing());
	}

	@Test
	@Config(application = GameApplication.class)
	public void sogouPreparesThePlatformFromMetaData() throws Exception {
		SparkHost.meta("Beldelin.sogou.gid", "77");
		SparkHost.meta("Beldelin.sogou.appKey", "sgk");
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(77, SogouGamePlatform.config.gid);
		assertEquals("sgk", SogouGamePlatform.config.appKey);
	}

	@Test
	public void sy37PaysWithTheSubmittedRole() throws Exception {
		start("sy37", "Beldelin.sy37CurrencyName", "gold");
		SQwanCore.cancelLogin = true;
		loginError();
		SQwanCore.token = "sq1";
		login("sq1_sy37");
		// before any role, then for a role with no level yet
		SQwanCore.nextPaid = true;
		paid(SparkHost.run(BUY), SQwanCore.lastOrderId, "sy37");
		SparkHost.run("SubmitRoleInfo 1 r1 Hero \"\" 0 party 0");
		SQwanCore.nextPaid = true;
		paid(SparkHost.run(BUY), SQwanCore.lastOrderId, "sy37");
		// a level-up is submitted again
		SparkHost.run("SubmitRoleInfo 1 r1 Hero 3 0 party 0");
		assertEquals("Hero", SQwanCore.lastRoleInfo.get("roleName"));
		assertEquals("3", SQwanCore.lastRoleInfo.get("roleLevel"));
		SQwanCore.nextPaid = true;
		paid(SparkHost.run(BUY), SQwanCore.lastOrderId, "sy37");
		// switching accounts with no logout listener set
		BeldelinProxy.getInstance().setLogoutListener(null);
		String m = SparkHost.run("SwitchAccount");
		assertTrue(m, m.contains("LoginSuccess"));
	}

	@Test
	public void tw360() throws Exception {
		start("tw360", "APP_CODE", "tc");
		GameClient.cancelLogin = true;
		loginError();
		GameClient.username = "tw1";
		login("tw360token-tw1_tw360");
		GameClient.nextPaid = true;
		paid(SparkHost.run(BUY), GameClient.lastOrderId, "tw360");
	}

	@Test
	public void ucpayPaysBySms() throws Exception {
		start("ucpay");
		String m = SparkHost.run("Login");
		assertTrue(m, m.contains("LoginSuccess"));
		m = SparkHost.run(BUY);
		assertTrue(m, m.contains("PurchaseError"));
		SDKCore.nextPaid = true;
		m = SparkHost.run(BUY);
		assertTrue(m, m.contains("PurchaseComplete"));
		SDKCore.nextPaid = true;
		m = SparkHost.run("SMSPay Gold g1 600");
		assertTrue(m, m.contains("SMSPaySuccess") && m.contains("g1"));
		assertTrue(SDKCore.lastPayData.getStringExtra("cp_order_id").startsWith("ucpay_"));
	}
}
