package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class BeldelinUtilTest {

	/** Pending orders are stored as encodeUrl text and read back with decodeUrl. */
	@Test
	public void orderTextRoundTrips() {
		Bundle b = new Bundle();
		b.putString("order_id", "o-1&x=2");
		b.putString("user_name", "张 三+%");
		Bundle back = BeldelinUtil.decodeUrl(BeldelinUtil.encodeUrl(b));
		assertEquals("o-1&x=2", back.getString("order_id"));
		assertEquals("张 三+%", back.getString("user_name"));
		assertEquals(0, BeldelinUtil.decodeUrl(null).size());
	}

	@Test
	public void listToJsonJoinsFragments() throws Exception {
		JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.listToJson(Arrays.asList("appId\":\"a1", "token\":\"t\\\"q")));
		assertEquals("a1", json.getString("appId"));
		assertEquals("t\"q", json.getString("token"));
	}

	/** The WeChat token is kept encrypted in prefs; a missing or foreign value reads as null. */
	@Test
	public void decryptReversesEncryptOnlyWithTheSameKey() {
		String key = BeldelinUtil.md5("k1");
		String cipher = BeldelinUtil.encrypt("wx-token", key);
		assertEquals("wx-token", BeldelinUtil.decrypt(cipher, key));
		assertNull(BeldelinUtil.decrypt(cipher, BeldelinUtil.md5("k2")));
		assertNull(BeldelinUtil.decrypt(null, key));
	}

	@Test
	public void simTypeFollowsTheOperatorCode() {
		assertEquals(1, BeldelinUtil.getSimTypeByImsi("460071234567890"));
		assertEquals(2, BeldelinUtil.getSimTypeByImsi("460011234567890"));
		assertEquals(3, BeldelinUtil.getSimTypeByImsi("460031234567890"));
		assertEquals(0, BeldelinUtil.getSimTypeByImsi("310260000000000"));
		assertEquals(0, BeldelinUtil.getSimTypeByImsi(null));
	}

	@Test
	public void metadataIsTextOrNull() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putBoolean("Test.flag", true);
		meta.putInt("Test.number", 7);
		assertEquals("true", BeldelinUtil.getMetadata(app, "Test.flag"));
		assertEquals("7", BeldelinUtil.getMetadata(app, "Test.number"));
		assertNull(BeldelinUtil.getMetadata(app, "Test.absent"));
	}

	/** GET carries the params in the query, POST form-encoded; an error status still gives the body. */
	@Test
	public void openUrlSendsParamsByMethod() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int c; (c = in.read()) != -1;)
					body.write(c);
				byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body + " " + ex.getRequestHeaders().getFirst("Accept")).getBytes("UTF-8");
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort() + "/";
			Bundle p = new Bundle();
			p.putString("a", "1 2");
			assertTrue(BeldelinUtil.openUrl(base + "t", "GET", p, "").startsWith("GET a=1+2  "));
			assertEquals("POST null a=1+2 application/json", BeldelinUtil.openUrl(base + "t", "POST", p, "application/json"));
			assertTrue(BeldelinUtil.openUrl(base + "bad", "GET", null, "").startsWith("GET null  "));
		} finally {
			server.stop(0);
		}
	}
}
