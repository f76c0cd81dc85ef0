package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.example.SparkHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Web login, switch account, exit and open URL, as a Unity game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	static final String ANSWER = "{'retcode':0,'retmsg':'ok','data':{'uid':'20001','ipv4':'127.0.0.1','indulge':'0','uname':'webby',"
			+ "'KL_SSO':'sso20001','KL_PERSON':'p20001','isnew':'false'}}";

	@Before
	public void start() throws Exception {
		SparkHost.meta("Beldelin.webLogin", "true");
		SparkHost.launch();
		SparkHost.call("Init");
		SparkHost.newMessages();
	}

	@After
	public void noExitPage() {
		SparkHost.server.exitPage = "";
	}

	@Test
	public void webLoginTakesThePagesAnswer() throws Exception {
		SparkHost.call("Login");
		assertTrue(SparkHost.page(), SparkHost.page().startsWith(Beldelin.webLoginUrl + "?pid="));
		String m = SparkHost.run("js beldelinLogin \"{'retcode':5,'retmsg':'Incorrect password'}\"");
		assertTrue(m, m.contains("\"op\":\"LoginError\"") && m.contains("Incorrect password"));
		SparkHost.call("Login");
		m = SparkHost.run("js beldelinLogin " + ANSWER);
		assertTrue(m, m.contains("\"op\":\"LoginSuccess\"") && m.contains("\"userName\":\"webby\""));
		assertEquals("sso20001", Beldelin.getKLSSO());
		assertEquals(null, SparkHost.page());
	}

	@Test
	public void switchAccountLogsOutAndShowsTheLoginAgain() throws Exception {
		SparkHost.call("Login");
		SparkHost.call("js beldelinLogin " + ANSWER);
		SparkHost.newMessages();
		assertEquals("[{\"op\":\"Logout\"}]", SparkHost.run("SwitchAccount"));
		assertFalse(Beldelin.isLogin());
		assertTrue(SparkHost.page(), SparkHost.page().startsWith(Beldelin.webLoginUrl));
		assertTrue(SparkHost.run("js beldelinLogin " + ANSWER.replace("20001", "20002")).contains("\"userId\":\"20002\""));
		// the new user is reported: the user service is asked with its session
		List<String> asked = SparkHost.requests("user/service");
		assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("klsso=sso20002"));
	}

	@Test
	public void exitWithAndWithoutTheCachedExitPage() throws Exception {
		assertEquals("[{\"op\":\"OnApplicationExit\"}]", SparkHost.run("Exit \"\" \"\" \"\" \"\" true"));
		SparkHost.call("Exit \"\" \"\" \"\" \"\" false");
		SparkHost.call("click 确定");
		assertTrue(SparkHost.activity.isFinishing());

		SparkHost.server.exitPage = "<button onclick='js2java.beldelinExit()'>Exit</button>";
		start();
		SparkHost.call("Login");
		SparkHost.call("js beldelinLogin " + ANSWER);
		SparkHost.newMessages();
		assertEquals("[]", SparkHost.run("Exit \"\" \"\" \"\" \"\" true"));
		assertTrue(SparkHost.page(), SparkHost.page().startsWith("file://") && SparkHost.page().endsWith("/index.html"));
		// back does not confirm (BackgroundServicesTest confirms through the page's exit button)
		SparkHost.call("back");
		assertFalse(SparkHost.activity.isFinishing());
		assertTrue(Beldelin.isLogin());
	}

	@Test
	public void openUrlThenCloseGivesCloseWebView() throws Exception {
		String url = SparkHost.server.baseUrl() + "web/notice";
		assertEquals("[]", SparkHost.run("OpenURL " + url));
		assertEquals(url, SparkHost.page());
		assertEquals("[{\"op\":\"CloseWebView\"}]", SparkHost.run("js beldelinClose"));
		assertEquals(null, SparkHost.page());
	}
}
