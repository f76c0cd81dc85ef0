package com.beldelin.platform.android.gamecenter;

import com.beldelin.example.SparkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class TmpChDStartRun {
	java.util.Set<Object> focused = new java.util.HashSet<Object>();

	void host() throws Exception {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && focused.add(d)) {
			d.onWindowFocusChanged(true);
			SparkHost.settle();
		}
		if (SparkHost.activity == null) return;
		org.robolectric.shadows.ShadowActivity.IntentForResult i;
		while ((i = org.robolectric.Shadows.shadowOf(SparkHost.activity).getNextStartedActivityForResult()) != null) {
			System.out.println("  [host launches " + i.intent.getComponent().getShortClassName() + " for " + i.requestCode + "]");
			android.app.Activity a = (android.app.Activity) org.robolectric.Robolectric.buildActivity(Class.forName(i.intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), i.intent).setup().get();
			if (a.isFinishing() && i.requestCode >= 0) {
				org.robolectric.Shadows.shadowOf(SparkHost.activity).receiveResult(i.intent, org.robolectric.Shadows.shadowOf(a).getResultCode(), org.robolectric.Shadows.shadowOf(a).getResultIntent());
			}
			SparkHost.settle();
		}
	}

	@Test
	public void run() throws Exception {
		for (String ch : System.getProperty("chd.channels").split(",")) {
			System.out.println("######## " + ch);
			SparkHost.activity = null;
			BufferedReader in = new BufferedReader(new FileReader("/tmp/chD/calls/" + ch + ".txt"));
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("> " + line);
				try {
					Object r = SparkHost.call(line);
					if (r != null) System.out.println("= " + r);
				} catch (Throwable t) {
					System.out.println("!! " + t);
				}
				host();
				for (String m : SparkHost.newMessages()) System.out.println("< " + m);
			}
			in.close();
			Object stub = com.beldelin.platform.android.BeldelinProxy.getInstance().stub;
			for (java.lang.reflect.Field f : stub.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) System.out.println("  stub." + f.getName() + "=" + f.get(stub));
			}
			System.out.println("  roleInfo=" + com.beldelin.platform.android.BeldelinProxy.getInstance().roleInfo);
			System.out.println("finishing=" + SparkHost.activity.isFinishing() + " started=" + org.robolectric.Shadows.shadowOf(SparkHost.activity).getNextStartedActivity());
		}
	}
}
