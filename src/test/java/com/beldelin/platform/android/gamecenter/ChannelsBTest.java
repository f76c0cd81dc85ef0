package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.beldelin.example.SparkHost;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.opensdk.OpenSDK;

@RunWith(RobolectricTestRunner.class)
public class ChannelsBTest {

	@Test
	public void huawei() throws Exception {
		start("huawei", "Beldelin.huawei.applicationID 10086", "Beldelin.huawei.payID 900", "Beldelin.huawei.RSA_PRIVATE k");
		System.out.println(SparkHost.messages());
		SparkHost.call("Login");
		System.out.println(SparkHost.messages());
		SparkHost.call("Purchase p1 Gold 600 10 o-1");
		System.out.println(SparkHost.messages());
		MobileSecurePayHelper.nextPaid = true;
		SparkHost.call("Purchase p1 Gold 600 10 o-2");
		System.out.println(SparkHost.messages());
		System.out.println(MobileSecurePayHelper.lastParams);
		SparkHost.call("Exit \"\" \"\" \"\" \"\" true");
		SparkHost.call("SubmitRoleInfo 2 r1 Hero 3 0 party 0");
		System.out.println(SparkHost.messages());
		System.out.println(BuoyOpenSDK.roleInfo);
		System.out.println(SparkHost.server.requests);
	}

	static void start(String channel, String... meta) throws Exception {
		SparkHost.meta("Beldelin.channel", channel);
		for (String m : meta) {
			SparkHost.call("meta " + m);
		}
		SparkHost.launch();
	}
}
