package com.beldelin.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import cn.kalends.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRequestBean;
import cn.kalends.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRequestBean;
import cn.kalends.kalends.KalendsSDK;
import com.android.billingclient.api.BillingClient;
import com.beldelin.example.SparkHost;
import com.rovio.rcs.Application;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The Unity main activities other than BeldelinActivity, each launched through the start and driven by its own calls. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	static String start(String activity, String... lines) throws Exception {
		SparkHost.call("activity com.beldelin.spark.platform." + activity);
		SparkHost.meta("Beldelin.payChannel", "googleplay");
		SparkHost.launch();
		for (String line : lines) {
			SparkHost.call(line);
		}
		return SparkHost.newMessages().toString();
	}

	static String paidPurchase() throws Exception {
		SparkHost.call("Register u" + System.nanoTime() % 1000000 + " secret1");
		BillingClient.nextResult = BillingClient.OK;
		SparkHost.call("Purchase p1 Gold 600 10 o-1");
		return SparkHost.newMessages().toString();
	}

	@Test
	public void kimiShowsAndHidesTheFacebookCenterAndReportsAConfirmedPurchase() throws Exception {
		List<Object> requests = KalendsSDK.getInstance.requests;
		int n = requests.size();
		start("KimiActivity", "ShowFaceBookCenter u1", "HideFacebookCenter");
		assertEquals("u1", ((FacebookCenterShowRequestBean) requests.get(n)).userId);
		assertTrue(requests.get(n + 1) instanceof FacebookCenterHideRequestBean);
		assertTrue(paidPurchase().contains("{\"op\":\"PurchaseSuccess\",\"money\":\"600\"}"));
	}

	@Test
	public void rovioActivitiesHandLifecycleResultsAndKeysOn() throws Exception {
		for (String activity : new String[] { "RovioBeldelinActivity", "RovioKimiActivity" }) {
			Application.calls.clear();
			start(activity);
			final List<String> keys = new ArrayList<String>();
			Field player = UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
			player.setAccessible(true);
			player.set(SparkHost.activity, new UnityPlayer(SparkHost.activity) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					return keys.add("down " + keyCode);
				}
			});
			SparkHost.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			result.setAccessible(true);
			result.invoke(SparkHost.activity, 7, Activity.RESULT_OK, null);
			SparkHost.call("lifecycle pause");
			SparkHost.call("lifecycle stop");
			SparkHost.call("lifecycle destroy");
			assertEquals("[down " + KeyEvent.KEYCODE_MENU + "]", keys.toString());
			assertEquals("[setActivity, onResume, onActivityResult 7 -1, onPause, onDestroy]", Application.calls.toString());
		}
	}

	@Test
	public void ucPayPatchesAConfirmedOrderThrough() throws Exception {
		start("UCPayActivity");
		assertTrue(paidPurchase().contains("\"op\":\"UCPayOrderPatched\""));
	}

	@Test
	public void defaultActivityLeavesInitToTheGame() throws Exception {
		start("DefaultActivity");
		int inits = SparkHost.requests("ad/init").size();
		start("DefaultActivity");
		assertEquals(inits, SparkHost.requests("ad/init").size());
		SparkHost.call("Init");
		assertEquals(inits + 1, SparkHost.requests("ad/init").size());
		SparkHost.call("LoginWithPWD nobody x");
		assertTrue(SparkHost.newMessages().toString().contains("\"op\":\"LoginError\""));
	}
}
