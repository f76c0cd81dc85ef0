package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldelin.example.SparkHost;
import com.beldelin.platform.server.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** Background jobs as a game meets them through the Unity host: auto-update, user service, tracker, notifications, info, crashes. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	@After
	public void resetServer() {
		PlatformServer s = SparkHost.server;
		if (s != null) {
			s.lastVersion = "0";
			s.forceUpdate = false;
		}
	}

	static void run(String... lines) throws Exception {
		for (String line : lines) {
			SparkHost.call(line);
		}
	}

	/** Lets the clock and the worker threads run until cond holds (at most ~10 s). */
	static void until(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 100 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		SparkHost.launch();
		SparkHost.server.lastVersion = "9.0";
		run("meta Beldelin.autoUpdate game1");
		SparkHost.launch();
		run("click 更新");
		final Intent[] started = new Intent[1];
		until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(SparkHost.activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertNotNull(started[0]);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		File apk = new File(started[0].getData().getPath());
		assertTrue(BeldelinUtil.readFile(apk).startsWith("APK game1-9.0.apk"));
	}
}
