package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.gamecenter.yy.BeldelinProxyStubImpl4yy;
import com.bbk.payment.PaymentActivity;
import com.unicom.dcLoader.Utils;
import com.vivo.account.base.accounts.VivoAccountManager;
import com.wandoujia.mariosdk.plugin.api.CallbackAdapter;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xunlei.niux.mobilegame.sdk.platform.NiuxMobileGame;
import com.yiyou.paysdk.manager.YiYouPaySdkManager;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.yy.gamesdk.YYGame;
import com.zeyu.sdk.ZeyuSDK;
import com.zhangyue.iReader.account.AccountHelper;
import com.zhangyue.pay.PayTask;
import com.zhuoyou.pay.sdk.ZYGameManager;

import net.ouwan.umipay.android.api.UmipaySDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.xxwan.sdkall.mx.XXwanSdkAllManager;
import vn.com.vnptepay.openID.Vnptepay;

/** Game-center channels (yiyou … zygame): sign-in through the start, then a purchase the test marks paid. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsDTest {
	String paidOrder;
	int dialogCode = 99;

	/** A sign-in the stand-in cancels ends in LoginError; the next one in LoginSuccess as the platform user of channel user uid. */
	static void login(Class<?> sdk, String ch, Object uid) throws Exception {
		sdk.getField("cancelLogin").setBoolean(null, true);
		SparkHost.call("Login");
		assertNotNull(SparkHost.last("LoginError"));
		sdk.getField("userId").set(null, uid);
		SparkHost.call("Login");
		String ok = SparkHost.last("LoginSuccess");
		assertTrue(ok, ok.contains("\"userName\":\"" + uid) && ok.contains("_" + ch + "\""));
	}

	/** Buys through BeldelinProxy; returns the order id the channel reported paid (null: none). */
	String buy(String item) throws Exception {
		BeldelinProxy.getInstance().purchaseListener = new Beldelin.PurchaseListener() {
			public void onComplete(int code, String msg) {
				paidOrder = code == 0 ? msg : null;
			}
		};
		BeldelinProxy.getInstance().purchase(SparkHost.activity, item, 600, 10, "o-1", new Beldelin.PurchaseDialogListener() {
			public void onComplete(int code, String msg) {
				dialogCode = code;
			}
		});
		SparkHost.settle();
		return paidOrder;
	}

	void result(int requestCode, int resultCode, Intent data) throws Exception {
		BeldelinProxy.getInstance().onActivityResult(SparkHost.activity, requestCode, resultCode, data);
		SparkHost.settle();
	}

	void assertPaid(String order, String handedToSdk) {
		assertNotNull(order);
		assertTrue(handedToSdk, handedToSdk.contains(order));
		assertEquals(0, dialogCode);
	}

	@Test
	public void umi() throws Exception {
		ChannelsCTest.start("umi", "Beldelin.umi.appId", "umiapp", "Beldelin.umi.appSecret", "s");
		login(UmipaySDKManager.class, "umi", "u7");
		UmipaySDKManager.nextPaid = true;
		assertPaid(buy("Gold"), UmipaySDKManager.lastOrderId);
	}

	@Test
	public void unipay() throws Exception {
		ChannelsCTest.start("unipay", "payWithWostre", "true");
		SparkHost.call("Register uni1 secret1");
		Utils.payNext = true;
		String order = buy("101");
		assertNotNull(order);
		assertTrue(order, order.startsWith("unipay_"));
		assertEquals(0, dialogCode);
		assertEquals("payOnlineWithWostre", Utils.lastPayMethod);
		// cancelled (status 3)
		buy("101");
		assertEquals(3, dialogCode);
	}

	@Test
	public void vivo() throws Exception {
		ChannelsCTest.start("vivo", "Beldelin.vivo.appId", "vivoapp", "Beldelin.vivo.storeId", "st");
		login(VivoAccountManager.class, "vivo", "v7");
		assertEquals(null, buy("Gold"));
		assertEquals(-1, dialogCode);
		assertNotNull(PaymentActivity.lastTransNo);
		Bundle info = new Bundle();
		info.putString("result_code", "9000");
		result(1, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
		assertNotNull(paidOrder);
		assertEquals(0, dialogCode);
	}

	@Test
	public void vmg() throws Exception {
		ChannelsCTest.start("vmg", "Beldelin.vmg.clientId", "vmgclient", "Beldelin.vmg.secretKey", "k");
		Vnptepay.userId = "m7";
		SparkHost.call("Login");
		ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
		SparkHost.settle();
		assertNotNull(SparkHost.last("LoginSuccess"));
	}

	@Test
	public void wdj() throws Exception {
		ChannelsCTest.start("wdj", "Beldelin.wdj.appkey_id", "100", "Beldelin.wdj.secretkey", "k");
		login(WandouGamesApi.class, "wdj", "w7");
		assertEquals(null, buy("Gold"));
		assertEquals(-101, dialogCode);
		result(7, Activity.RESULT_OK, CallbackAdapter.resultIntent("PAY", "SUCCESS", "{\"out_trade_no\":\"" + WandouGamesApi.lastOrderId + "\"}"));
		assertPaid(paidOrder, WandouGamesApi.lastOrderId);
	}

	@Test
	public void xiaomi() throws Exception {
		ChannelsCTest.start("xiaomi", "Beldelin.xiaomi.appId", "2882303761517", "Beldelin.xiaomi.appKey", "k");
		login(MiCommplatform.class, "xiaomi", 77L);
		SparkHost.call("SubmitRoleInfo 2 r1 Hero 3 0 party 0");
		MiCommplatform.nextPaid = true;
		assertPaid(buy("Gold"), MiCommplatform.lastOrderId);
		assertEquals("Hero", MiCommplatform.lastRoleInfo.getString("roleName"));
	}

	@Test
	public void xunlei() throws Exception {
		ChannelsCTest.start("xunlei", "Beldelin.xunlei.gameID", "g1", "Beldelin.xunlei.appKey", "k", "Beldelin.xunlei.exchangeRate", "10");
		login(NiuxMobileGame.class, "xunlei", "x7");
		NiuxMobileGame.nextPaid = true;
		assertPaid(buy("Gold"), NiuxMobileGame.lastExt);
	}

	@Test
	public void xxwan() throws Exception {
		ChannelsCTest.start("xxwan", "Beldelin.xxwan.platfromId", "3", "Beldelin.xxwan.serverId", "1", "XXWAN_GAME_ID", "g1");
		login(XXwanSdkAllManager.class, "xxwan", "xx7");
		XXwanSdkAllManager.nextPaid = true;
		assertPaid(buy("Gold"), XXwanSdkAllManager.lastCallBackInfo);
	}

	@Test
	public void yiyou() throws Exception {
		ChannelsCTest.start("yiyou");
		login(YiYouPaySdkManager.class, "yiyou", "yi7");
		YiYouPaySdkManager.nextPaid = true;
		assertPaid(buy("Gold"), YiYouPaySdkManager.lastPayment.getString("cp_trade_no"));
	}

	@Test
	public void youku() throws Exception {
		ChannelsCTest.start("youku", "YKGAME_APPKEY", "ykapp");
		login(YKPlatform.class, "youku", "yk7");
		YKPlatform.nextPaid = true;
		assertPaid(buy("Gold"), YKPlatform.lastPayBean.appOrderId);
		// the SDK's init fails
		YKInit.failNext = true;
		final int[] initCode = { 0 };
		BeldelinProxy.getInstance().init(SparkHost.activity, new Beldelin.initCallback() {
			public void onComplete(int code, Object msg) {
				initCode[0] = code;
			}
		});
		SparkHost.settle();
		assertEquals(-1, initCode[0]);
	}

	@Test
	public void yy() throws Exception {
		ChannelsCTest.start("yy", "Beldelin.yy.appid", "yyapp");
		login(YYGame.class, "yy", "yy7");
		YYGame.nextPaid = true;
		buy("Gold");
		assertEquals(0, dialogCode);
		assertTrue(YYGame.lastPayInfo.extData, YYGame.lastPayInfo.extData.startsWith("yy_"));
		// an existing role without a level
		Bundle role = new Bundle();
		role.putString("roleName", "Hero");
		((BeldelinProxyStubImpl4yy) BeldelinProxy.getInstance().stub).submitRoleInfo(SparkHost.activity, role);
	}

	@Test
	public void zeyu() throws Exception {
		ChannelsCTest.start("zeyu");
		login(ZeyuSDK.class, "zeyu", "z7");
		ZeyuSDK.nextPaid = true;
		buy("Gold");
		assertEquals(0, dialogCode);
		assertTrue(ZeyuSDK.lastExt, ZeyuSDK.lastExt.startsWith("zeyu_"));
	}

	@Test
	public void zhangyue() throws Exception {
		ChannelsCTest.start("zhangyue", "Zhangyue.appId", "zyapp", "Zhangyue.partnerId", "p");
		login(AccountHelper.class, "zhangyue", "zy7");
		assertEquals(null, buy("Gold"));
		result(5373952, Activity.RESULT_OK, null);
		assertPaid(paidOrder, PayTask.lastPayInfo);
	}

	@Test
	public void zygame() throws Exception {
		ChannelsCTest.start("zygame");
		SparkHost.call("Register zyg1 secret1");
		ZYGameManager.nextPaid = true;
		assertPaid(buy("Gold"), ZYGameManager.lastPayParams.getOrderId());
	}
}
