package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.example.SparkHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The native login dialog as a game reaches it: SparkSDK.Login with meta Beldelin.appLogin. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinLoginAppDialogTest {
	static final BeldelinLoginLang EN = BeldelinLoginLang.appLoginLangEN;

	@Before
	public void start() throws Exception {
		SparkHost.meta("Beldelin.appLogin", "true");
		SparkHost.meta("Beldelin.location", "en");
		SparkHost.launch();
		SparkHost.call("Init");
	}

	static void ui(String... lines) throws Exception {
		for (String line : lines) {
			SparkHost.call(line);
		}
	}

	static boolean open() {
		return SparkHost.topDialog() instanceof BeldelinLoginAppDialog;
	}

	static String newMessages() {
		return SparkHost.newMessages().toString();
	}

	@Test
	public void registerThenLogInAgainWrongAndRight() throws Exception {
		ui("Login", "click " + EN.getRegisterButtonText(), "type Email/Username alice", "type Password secret1",
				"click \"" + EN.getAgreementPrefix() + "\"", "click Submit", "wait 2000");
		String m = newMessages();
		assertTrue(m, m.contains("LoginSuccess") && m.contains("alice"));
		assertFalse(open());
		// the saved account signs in by itself; switching account and a wrong password keep the dialog open
		ui("Login", "click \"Change Account\"", "type Password wrong", "click \"Sign In\"");
		assertTrue(open());
		assertEquals("[]", newMessages());
		ui("type Password secret1", "click \"Sign In\"", "wait 2000");
		m = newMessages();
		assertEquals(m, 1, m.split("LoginSuccess", -1).length - 1);
	}

	@Test
	public void aCancelPutsBackTheUserAndLeavesTheNextLoginReported() throws Exception {
		ui("Login", "click " + EN.getRegisterButtonText(), "type Email/Username erin", "type Password secret1",
				"click \"" + EN.getAgreementPrefix() + "\"", "click Submit", "wait 2000");
		// the saved account signs in at once; back cancels that login
		ui("Login", "back", "BindAccount zed pw1");
		String m = newMessages();
		assertTrue(m, m.contains("-101") && m.contains("\"retCode\":4"));
		ui("Register fay secret1");
		assertTrue(SparkHost.requests("tracker/regist.php").toString().contains("user_id=" + Beldelin.getUserId() + "&"));
	}

	@Test
	public void registerWithoutTheAgreementSendsNothing() throws Exception {
		ui("Login", "click " + EN.getRegisterButtonText(), "type Email/Username dave", "type Password secret1", "click Submit");
		assertEquals(EN.getAgreementRequired(), ShadowToast.getTextOfLatestToast());
		assertFalse(SparkHost.server.requests.toString().contains("username=dave"));
		ui("click \"" + EN.getAgreementPrefix() + "\"", "click Submit");
		assertTrue(SparkHost.server.requests.toString().contains("username=dave"));
	}

	@Test
	public void guestThenBind() throws Exception {
		ui("Login", "click \"Guest Login\"", "click \"Bind Account\"", "type Email bob", "type Password secret2",
				"type \"Re-enter your password\" secret2", "click Submit");
		assertEquals(EN.getBindSuccessText(), ShadowToast.getTextOfLatestToast());
		ui("wait 2000");
		assertTrue(newMessages().contains("LoginSuccess"));
		ui("LoginWithPWD bob secret2");
		String m = newMessages();
		assertTrue(m, m.contains("LoginSuccess") && m.contains("bob"));
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		ui("Register carol secret1", "Login", "type Username carol", "type Password secret1", "click \"Sign In\"",
				"click \"Change Password\"", "type \"Old password\" secret1", "type \"New password\" secret9",
				"type \"Re-enter new password\" secret9", "click Submit");
		assertEquals(EN.getPasswordChangedText(), ShadowToast.getTextOfLatestToast());
		ui("wait 2000", "LoginWithPWD carol secret1");
		assertTrue(newMessages().contains("LoginError"));
		ui("LoginWithPWD carol secret9");
		assertTrue(newMessages().contains("LoginSuccess"));
	}

	@Test
	public void handlerCodes() throws Exception {
		// 1: the main screen of mode 3 leads to the login form and back; -1 (back key) cancels the login once
		SparkHost.meta("Beldelin.appLoginMode", "3");
		SparkHost.launch();
		ui("Init", "Login", "click \"" + EN.getSignInLabel() + "\"", "click Back", "click \"" + EN.getSignInLabel() + "\"", "back");
		String m = newMessages();
		assertTrue(m, m.contains("LoginError") && m.contains("-101") && m.contains(EN.getLoginCancelledText()));
		assertFalse(open());
	}
}
