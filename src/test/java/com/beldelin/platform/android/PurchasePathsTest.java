package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.billingclient.api.BillingClient;
import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.paybyqq.QQPaySuccessActivity;
import com.beldelin.platform.android.weixin.BaseWXEntryActivity;
import com.bluepay.pay.BluePay;
import com.kakao.api.KakaoPaymentActivity;
import com.kt.olleh.inapp.KTInAppActivity;
import com.naver.android.appstore.iap.NIAPHelper;
import com.skplanet.dodo.IapPlugin;
import com.taiwanmobile.pt.iap.inAppPurchase;
import com.tenpay.paybyqq.Tenpay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.upay.billing.sdk.Upay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Purchases on the SDK's own platform as Unity makes them (SparkSDK.Purchase → BeldelinProxy.purchase), one per pay path. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePathsTest {
	static final String SUCCESS = "{\"op\":\"PurchaseSuccess\",\"money\":\"600\"}";
	static final String COMPLETE = "{\"op\":\"PurchaseComplete\",\"partnersOrderId\":\"o-1\"}";

	/** Launches KimiActivity (it turns receipts into PurchaseSuccess) with these settings and a guest session. */
	static void start(String... meta) throws Exception {
		SparkHost.call("activity com.beldelin.spark.platform.KimiActivity");
		for (int i = 0; i < meta.length; i += 2) {
			SparkHost.meta(meta[i], meta[i + 1]);
		}
		SparkHost.launch();
		SparkHost.call("Init");
		SparkHost.call("LoginWithUUID");
		SparkHost.newMessages();
	}

	/** As in a new process for the next test: the game's own activity, no success listener, no QQ. */
	@After
	public void tearDown() throws Exception {
		SparkHost.call("activity " + System.getProperty("spark.activity", "com.beldelin.spark.platform.BeldelinActivity"));
		BeldelinProxy.getInstance().purchaseListener = null;
		Beldelin.setPurchaseSuccessListener(null);
		Tenpay.qqInstalled = false;
	}

	/** Buys 600 of Gold for partner order o-1, then runs the user's lines; returns what Unity got. */
	static String buy(String... lines) throws Exception {
		SparkHost.call("Purchase p1 Gold 600 10 o-1");
		for (String line : lines) {
			SparkHost.call(line);
		}
		return SparkHost.newMessages().toString();
	}

	static String last(String path) {
		List<String> l = SparkHost.requests(path);
		return l.isEmpty() ? "" : l.get(l.size() - 1);
	}

	/** The receipt reached the stand-in at this path for an order of this channel, and the game heard of the payment. */
	static void assertReceipt(String path, String channel, String messages) {
		String receipt = last(path);
		assertTrue(receipt, receipt.contains("order_id=" + channel + "_") || receipt.contains("oid=" + channel + "_"));
		assertTrue(receipt, receipt.contains("pay_partners_order_id=o-1") || receipt.contains("oid="));
		assertTrue(messages, messages.contains(SUCCESS));
	}

	static String open(Class<? extends Activity> type, String data) throws Exception {
		Intent intent = new Intent(SparkHost.activity, type);
		Robolectric.buildActivity(type, data == null ? intent : intent.setData(Uri.parse(data))).setup();
		SparkHost.settle();
		return SparkHost.newMessages().toString();
	}

	@Test
	public void webDialogClosedReachesTheGame() throws Exception {
		start();
		assertEquals("[{\"op\":\"PurchaseError\",\"partnersOrderId\":\"o-1\",\"retCode\":1,\"retMsg\":\"BeldelinDialog goBack\"}]", buy("js goBack"));
		assertEquals(null, SparkHost.topDialog());
	}

	@Test
	public void webDialogHandsOverToGooglePlay() throws Exception {
		start();
		BillingClient.nextResult = BillingClient.OK;
		String messages = buy("js beldelinGooglePlay gp.gold");
		assertReceipt("pay/googleplay", "googleplay", messages);
		assertTrue(last("pay/googleplay"), last("pay/googleplay").contains("\"productId\":\"gp.gold\""));
		assertTrue(messages, messages.contains(COMPLETE));
	}

	@Test
	public void webDialogHandsOverToBluePay() throws Exception {
		start();
		BluePay.payNext = true;
		String messages = buy("js beldelinBluePay bp.gold 600 12cell");
		assertTrue(BluePay.payments.toString(), BluePay.payments.get(BluePay.payments.size() - 1).get(2).startsWith("bluepay_"));
		assertTrue(messages, messages.contains("bluePayPurchase  success"));
	}

	@Test
	public void webDialogHandsOverToTaiwanMobile() throws Exception {
		start();
		inAppPurchase.nextBillingCode = "0";
		assertReceipt("pay/twmobile", "taiwanmobile", buy("js beldelinTaiWanMobile sn1"));
	}

	@Test
	public void appDialogPaysWithAlipayAndOffersQqAndWeixin() throws Exception {
		start("Beldelin.payChannel", "app", "Beldelin.weixin_appid", "wx1");
		Tenpay.qqInstalled = true;
		PayTask.nextStatus = "9000";
		String messages = buy("click 使用支付宝支付");
		assertReceipt("pay/default", "alipay", messages);
		assertTrue(messages, messages.contains(COMPLETE));
		buy("click 更多支付方式", "click QQ钱包支付", "click 使用QQ钱包支付");
		assertTrue(Tenpay.tokenIds.toString(), Tenpay.tokenIds.get(Tenpay.tokenIds.size() - 1).startsWith("qpqpay_"));
		int sent = WXAPIFactory.requests.size();
		buy("click 更多支付方式", "click 微信支付", "click 使用微信支付");
		assertEquals(sent + 1, WXAPIFactory.requests.size());
		assertTrue(open(BaseWXEntryActivity.class, null).contains("\"retCode\":2,\"retMsg\":\"weixin purchase finish\""));
	}

	@Test
	public void weixinPaysThroughTheEntryActivity() throws Exception {
		start("Beldelin.payChannel", "weixin", "Beldelin.weixin_appid", "wx1");
		WXAPIFactory.payNext = true;
		buy();
		String messages = open(BaseWXEntryActivity.class, null);
		assertReceipt("pay/default", "weixin", messages);
		assertTrue(messages, messages.contains(COMPLETE));
	}

	@Test
	public void qqWalletPaysThroughItsCallbackUrl() throws Exception {
		start("Beldelin.payChannel", "qq");
		Tenpay.qqInstalled = true;
		buy();
		String token = Tenpay.tokenIds.get(Tenpay.tokenIds.size() - 1);
		String messages = open(QQPaySuccessActivity.class, "qwallet.beldelin://pay?retcode=0&sp_billno=" + token.substring(2));
		assertReceipt("pay/default", "qpay", messages);
		assertTrue(messages, messages.contains(COMPLETE));
	}

	@Test
	public void naverPays() throws Exception {
		start("Beldelin.payChannel", "naver");
		NIAPHelper.payNext = true;
		assertReceipt("pay/naver", "naver", buy());
	}

	@Test
	public void ktPays() throws Exception {
		start("Beldelin.payChannel", "kt", "Beldelin.kt.appId", "KT1");
		KTInAppActivity.payNext = true;
		assertReceipt("pay/kt", "kt", buy());
		assertTrue(last("pay/kt"), last("pay/kt").contains("app_id=KT1"));
	}

	@Test
	public void kakaoPaysOnItsPaymentResult() throws Exception {
		start("Beldelin.payChannel", "kakao", "Beldelin.kakao.clientId", "kc1", "Beldelin.kakao.clientSecret", "ks1");
		KakaoPaymentActivity.payNext = true;
		assertReceipt("pay/kakao", "kakao", buy());
	}

	@Test
	public void amazonPays() throws Exception {
		start("Beldelin.payChannel", "amazon");
		PurchasingManager.payNext = true;
		String messages = buy();
		assertReceipt("pay/amazon", "amazon", messages);
		assertTrue(messages, messages.contains(COMPLETE));
	}

	@Test
	public void tiantianzhuanPays() throws Exception {
		start("Beldelin.payChannel", "tiantianzhuan");
		TWMGameCash.payNext = true;
		String messages = buy();
		assertReceipt("pay/default", "tiantianzhuan", messages);
		assertTrue(messages, messages.contains(COMPLETE));
	}

	@Test
	public void upayPaysAndTellsTheSuccessListenerTheOrder() throws Exception {
		start("Beldelin.payChannel", "upay", "Upay.appkey", "1234");
		final String[] heard = new String[1];
		BeldelinProxy.getInstance().setPurchaseSuccessListener(new Beldelin.PurchaseListener() {
			public void onComplete(int code, String msg) {
				heard[0] = code + ":" + msg;
			}
		});
		Upay.payNext = true;
		assertEquals("[" + COMPLETE + "]", buy());
		assertTrue(heard[0], heard[0].startsWith("0:upay_"));
	}

	@Test
	public void tstoreGoesThroughV13() throws Exception {
		start("Beldelin.payChannel", "tstore", "Beldelin.tstore.appId", "OA1");
		String messages = buy();
		assertTrue(IapPlugin.lastRequest, IapPlugin.lastRequest.contains("OA1") && IapPlugin.lastRequest.contains("Gold_tstore_"));
		assertTrue(messages, messages.contains("T-Store onError [9000]cancelled"));
		IapPlugin.payNext = true;
		assertReceipt("pay/tstore", "tstore", buy());
	}

	@Test
	public void aFailedOrderGivesTheGameTheServersRetcode() throws Exception {
		SparkHost.meta("Beldelin.payChannel", "tiantianzhuan");
		SparkHost.launch();
		SparkHost.call("Init");
		assertEquals("[{\"op\":\"PurchaseError\",\"partnersOrderId\":\"o-1\",\"retCode\":4,\"retMsg\":\"Please log in first\"}]", buy());
	}

	@Test
	public void loggedOutPurchaseLogsInFirstWithAutoLogin() throws Exception {
		SparkHost.call("activity com.beldelin.spark.platform.KimiActivity");
		SparkHost.meta("Beldelin.payChannel", "kt");
		SparkHost.meta("Beldelin.kt.appId", "KT1");
		SparkHost.meta("Beldelin.autoLogin", "true");
		SparkHost.launch();
		SparkHost.call("Init");
		KTInAppActivity.payNext = true;
		assertReceipt("pay/kt", "kt", buy("click 快速试玩", "wait 2000"));
	}

	@Test
	public void aFailedReceiptIsKeptAndSentAgain() throws Exception {
		start("Beldelin.payChannel", "kt", "Beldelin.kt.appId", "KT1");
		String url = Beldelin.KT_PAYMENT_INTERFACE;
		Beldelin.KT_PAYMENT_INTERFACE = "http://127.0.0.1:1/pay/kt";
		KTInAppActivity.payNext = true;
		String messages = buy();
		BeldelinOrderListUtil cache = BeldelinOrderListUtil.getInstance(SparkHost.activity);
		assertTrue(cache.getOrderListId("", ""), cache.getOrderListId("", "").startsWith("kt_"));
		assertFalse(messages, messages.contains("PurchaseSuccess"));
		Beldelin.KT_PAYMENT_INTERFACE = url;
		for (int i = 0; i < 50 && cache.getOrderListId("", "").length() > 0; i++) {
			Thread.sleep(200);
		}
		SparkHost.settle();
		assertEquals("", cache.getOrderListId("", ""));
		assertReceipt("pay/kt", "kt", SparkHost.newMessages().toString());
	}

	@Test
	public void japaneseAgeGateAsksOnceAndRecordsTheAge() throws Exception {
		start("Beldelin.payChannel", "amazon", "Beldelin.location", "jp");
		int orders = SparkHost.requests("order/create").size();
		String closed = buy("click いいえ", "click いいえ");
		assertEquals(closed, 3, closed.split("\"op\":\"Purchase").length);
		assertEquals(orders, SparkHost.requests("order/create").size());
		buy("click いいえ", "click はい");
		assertTrue(last("order/create"), last("order/create").contains("\"age\":\"11\""));
		RuntimeEnvironment.getApplication().getSharedPreferences("BELDELIN_USER_AGE", 0).edit().clear().commit();
		buy("click はい");
		assertTrue(last("order/create"), last("order/create").contains("\"age\":\"21\""));
		buy();
		assertEquals(orders + 3, SparkHost.requests("order/create").size());
	}
}
