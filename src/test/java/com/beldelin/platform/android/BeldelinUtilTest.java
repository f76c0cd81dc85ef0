package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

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
}
