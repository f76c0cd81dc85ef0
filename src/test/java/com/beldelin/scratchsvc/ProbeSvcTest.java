package com.beldelin.scratchsvc;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeSvcTest {
	@Test
	public void probe() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("PROBE state=" + Environment.getExternalStorageState() + " dir=" + Environment.getExternalStorageDirectory() + " canWrite=" + Environment.getExternalStorageDirectory().canWrite() + " exists=" + Environment.getExternalStorageDirectory().exists());
		System.out.println("PROBE extFiles=" + app.getExternalFilesDir(null) + " sourceDir=" + app.getApplicationInfo().sourceDir + " filesDir=" + app.getFilesDir());
		android.content.pm.PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
		System.out.println("PROBE sigs=" + (pi.signatures == null ? "null" : pi.signatures.length));
		System.out.println("PROBE net=" + ((android.net.ConnectivityManager) app.getSystemService("connectivity")).getActiveNetworkInfo());
		try {
			android.app.PendingIntent.getBroadcast(app, 1, new Intent("x"), android.app.PendingIntent.FLAG_UPDATE_CURRENT);
			System.out.println("PROBE pi ok");
		} catch (Exception e) { System.out.println("PROBE pi " + e); }
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file:///sdcard/x.apk"), "application/vnd.android.package-archive");
			app.startActivity(i);
			System.out.println("PROBE file uri ok " + shadowOf(app).getNextStartedActivity());
		} catch (Exception e) { System.out.println("PROBE file uri " + e); }
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService("notification");
		nm.notify(1, new android.app.Notification.Builder(app).setSmallIcon(1).setContentText("t").build());
		System.out.println("PROBE notified=" + shadowOf(nm).size());
	}
}
