/*
 * Relays each lifecycle callback it overrides, plus new intents and activity results, to the
 * shared BeldelinProxy instance, passing itself as the activity. Start-side hooks call the
 * superclass first and then the proxy, while stop, pause and destroy notify the proxy before the
 * superclass handler runs.
 */
package com.beldelin.spark.platform;

import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.spark.SparkSDK;

public class BeldelinActivity extends DefaultActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs only after the superclass has finished its own creation, so SparkSDK.Init receives
        // an activity whose base setup is complete.
        SparkSDK.Init(this);
    }
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BeldelinProxy.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		BeldelinProxy.getInstance().onStart(this);
	}

	@Override
	protected void onStop()
	{
		BeldelinProxy.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		BeldelinProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause()
	{
		BeldelinProxy.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		BeldelinProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy()
	{
		BeldelinProxy.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
