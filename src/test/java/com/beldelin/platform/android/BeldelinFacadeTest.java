package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.beldelin.example.SparkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The facade as the Unity plug-in reaches it (SparkSDK through SparkHost) against the platform-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinFacadeTest {
	static String name = "u" + System.nanoTime() % 100000;

	@Test
	public void initTakesItsSettingsFromMetaData() throws Exception {
		SparkHost.launch();
		SparkHost.run("Init");
		String base = SparkHost.server.baseUrl();
		assertEquals("1001", Beldelin.PRODUCT_ID);
		assertEquals("cn", Beldelin.SERVICE_LOCATION);
		assertEquals("127.0.0.1", Beldelin.PLATFORM_DOMAIN);
		assertEquals(base + "pay/default", Beldelin.DEFAULT_PAYMENT_INTERFACE);
		assertEquals("确定", Beldelin.NOTICE_LANAGE_2);
		assertTrue(BeldelinProxy.getInstance().stub.getClass() == BeldelinProxyStubImpl.class);
	}

	@Test
	public void missingMetaDataFallsBackToDefaults() throws Exception {
		Bundle meta = SparkHost.applicationMeta();
		meta.remove("Beldelin.productId");
		meta.remove("Beldelin.location");
		SparkHost.launch();
		SparkHost.run("Init");
		assertEquals("0", Beldelin.PRODUCT_ID);
		assertEquals("", Beldelin.SERVICE_LOCATION);
		assertEquals("OK", Beldelin.NOTICE_LANAGE_2);
		meta.remove("Beldelin.platformUrl");
		Beldelin.metaData.clear();
		Beldelin.initConfig(SparkHost.activity, "", "", "", "", "", false);
		assertEquals("", Beldelin.trackerUrl);
		assertEquals("", Beldelin.DEFAULT_PAYMENT_INTERFACE);
	}

	@Test
	public void registerThenLogInRightAndWrong() throws Exception {
		SparkHost.launch();
		String m = SparkHost.run("Init", "Register " + name + " secret1");
		assertTrue(m, m.contains("LoginSuccess") && m.contains("\"userName\":\"" + name + "\"") && m.contains("\"isNew\":\"true\""));
		m = SparkHost.run("LoginWithPWD " + name + " secret1");
		assertTrue(m, m.contains("LoginSuccess") && m.contains("\"isNew\":\"false\""));
		assertEquals(name, Beldelin.getUname());
		m = SparkHost.run("LoginWithPWD " + name + " wrong");
		assertTrue(m, m.contains("LoginError") && m.contains("\"retCode\":5") && m.contains("Incorrect password"));
	}

	@Test
	public void guestLoginThenBindMakesAFormalAccount() throws Exception {
		SparkHost.launch();
		String m = SparkHost.run("Init", "LoginWithUUID");
		assertTrue(m, m.contains("LoginSuccess") && m.contains("\"userName\":\"guest"));
		String uid = Beldelin.getUserId();
		m = SparkHost.run("BindAccount " + name + "b secret2");
		assertTrue(m, m.contains("LoginSuccess") && m.contains("\"userName\":\"" + name + "b\""));
		m = SparkHost.run("LoginWithPWD " + name + "b secret2");
		assertTrue(m, m.contains("\"userId\":\"" + uid + "\""));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		SparkHost.launch();
		SparkHost.run("Init", "LoginWithUUID");
		assertTrue(Beldelin.isLogin());
		String m = SparkHost.run("Logout");
		assertTrue(m, m.contains("Logout"));
		assertFalse(Beldelin.isLogin());
	}

	@Test
	public void serverListNamesTheChosenServerInTheRoleLog() throws Exception {
		SparkHost.launch();
		String m = SparkHost.run("Init", "Register " + name + "s pw", "GetServerList");
		assertTrue(m, m.contains("GetServerList") && m.contains("Dusk"));
		m = SparkHost.run("InitServer 2 \"\"", "SubmitRoleInfo 1 r1 Hero 1 0 party 0", "SubmitRoleInfo 2 r1 Hero 2 0 party 0");
		assertTrue(m, m.contains("\"serverId\":\"2\""));
		assertEquals("2", Beldelin.SERVER_ID);
		List<String> log = SparkHost.requests("user/rolelog");
		assertEquals(log.toString(), 2, log.size());
		assertTrue(log.get(0), log.get(0).contains("role_id=r1") && log.get(0).contains("roleState=1") && log.get(0).contains("ServerName=Dusk"));
		assertTrue(log.get(1), log.get(1).contains("roleState=2") && log.get(1).contains("role_level_1=2"));
		// a server the list lacks keeps the name the game gives
		SparkHost.run("InitServer 7 Eastwind", "SubmitRoleInfo 2 r1 Hero 3 0 party 0");
		log = SparkHost.requests("user/rolelog");
		assertTrue(log.get(2), log.get(2).contains("server_id=7") && log.get(2).contains("ServerName=Eastwind"));
	}

	@Test
	public void openUuidIsStable() throws Exception {
		SparkHost.launch();
		SparkHost.run("Init");
		Object id = SparkHost.call("GetOpenUUID");
		assertNotNull(id);
		assertFalse("".equals(id));
		assertEquals(id, SparkHost.call("GetOpenUUID"));
	}
}
