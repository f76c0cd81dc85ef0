package com.beldelin.scratchsms;

import android.app.Application;
import android.os.Bundle;
import com.beldelin.example.SparkHost;
import com.beldelin.platform.android.Beldelin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchSmsTest {
	@Test
	public void t() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.remove("Beldelin.productId");
		meta.remove("Beldelin.location");
		SparkHost.launch();
		System.out.println("M1 " + Beldelin.PRODUCT_ID + " " + Beldelin.metaData.get("Beldelin.productId"));
		SparkHost.call("Init");
		System.out.println("M2 " + Beldelin.PRODUCT_ID + " " + Beldelin.metaData.get("Beldelin.productId"));
	}
}
