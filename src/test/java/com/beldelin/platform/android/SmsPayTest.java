package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.beldelin.example.SparkHost;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Carrier SMS pay as Unity reaches it: SparkSDK.SMSPay → BeldelinProxy.smsPay → the carrier proxy → its billing SDK. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	static String pay() throws Exception {
		SparkHost.call("SMSPay Gold 001 600");
		return SparkHost.newMessages().toString();
	}

	static void paidNext(String carrier) {
		GameInterface.payNext = "cmgame".equals(carrier);
		Purchase.payNext = "mobile".equals(carrier);
		EgamePay.payNext = "telecom".equals(carrier);
		Utils.payNext = "unicom".equals(carrier);
	}

	@Test
	public void eachCarrierPaysOnlyOnItsSdksPaidAnswerAndRefusesADoubleTap() throws Exception {
		for (String carrier : new String[] { "cmgame", "mobile", "telecom", "unicom" }) {
			SparkHost.meta("Beldelin.smsChannel", carrier);
			SparkHost.launch();
			String unpaid = pay();
			assertTrue(carrier + unpaid, unpaid.equals("[{\"op\":\"SMSPayCancel\"}]") || unpaid.contains("\"op\":\"SMSPayError\",\"retCode\":1"));
			paidNext(carrier);
			assertTrue(pay().contains("连续点击错误"));
			SparkHost.launch();
			int n = SparkHost.requests("pay/sms").size();
			assertEquals("[{\"op\":\"SMSPaySuccess\",\"itemCode\":\"001\",\"channel\":\"" + carrier + "\"}]", pay());
			List<String> receipts = SparkHost.requests("pay/sms");
			String r = receipts.get(receipts.size() - 1);
			assertTrue(r, receipts.size() > n && r.contains("channel=" + carrier) && r.contains("goods_id=001"));
		}
		// a carrier this build has no proxy for: init still ends, and the pay fails with the init error
		SparkHost.meta("Beldelin.smsChannel", "chinamobile");
		BeldelinProxy.getInstance().logoutListener = null;
		SparkHost.launch();
		assertNotNull("init ended", BeldelinProxy.getInstance().logoutListener);
		assertTrue(pay().contains("短代初始化失败"));
	}

	@Test
	public void mergedSdkPicksTheCarrierBySimAndTheServersProvinceConfig() throws Exception {
		SparkHost.call("sim 460030123456789");
		SparkHost.meta("Beldelin.mergeSmsSdk", "true");
		SparkHost.meta("Beldelin.smsChannel", "cmgame");
		SparkHost.launch();
		SparkHost.call("wait 600");
		EgamePay.payNext = true;
		assertEquals("[{\"op\":\"SMSPaySuccess\",\"itemCode\":\"001\",\"channel\":\"telecom\"}]", pay());

		SparkHost.server.phoneAreas.put("1330123", "11");
		SparkHost.server.smsConfigs.put("1001/spark", "{\"default\":{\"telecom\":\"11,12\",\"msg\":\"closed here\"}}");
		SparkHost.launch();
		SparkHost.call("wait 600");
		assertEquals("unicom", BeldelinSmsProxy.getChannel());
		assertEquals("[{\"op\":\"SMSPayError\",\"retCode\":1,\"retMsg\":\"faild\"}]", pay());
		assertTrue(SparkHost.server.requests.contains("mobilearea?m=1330123"));
		SparkHost.server.smsConfigs.clear();
		SparkHost.server.phoneAreas.clear();
	}
}
