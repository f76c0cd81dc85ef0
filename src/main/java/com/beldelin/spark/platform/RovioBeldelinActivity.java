/*
 * Adds the imported Application class to the base activity's lifecycle, registering the activity
 * in onCreate and forwarding resume, pause, destroy and activity results to it after the
 * superclass handlers. Key down and key up events go straight to the inherited mUnityPlayer.
 */
package com.beldelin.spark.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.rovio.rcs.Application;

public class RovioBeldelinActivity extends BeldelinActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Application.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// Release the window's input queue so key events go through normal dispatch
		getWindow().takeInputQueue(null); 

		// Start rovio
		Application.setActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Update rovio
		Application.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Update rovio
		Application.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Update rovio
		Application.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyUp(keyCode, event);
	}

	/**
	 * Hand multiple-key events to Unity; forward all other keys through the window.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Other events take the window route: superDispatchKeyEvent first, and if the window does
		// not consume the event, KeyEvent.dispatch calls back into this activity's onKeyDown or
		// onKeyUp, using the decor view's dispatcher state when a decor view exists.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		}

		onUserInteraction();
		Window win = getWindow();
		if (win.superDispatchKeyEvent(event))
		{
			return true;
		}
		View decor = win.getDecorView();
		return event.dispatch(this, decor != null ? decor.getKeyDispatcherState() : null, this);
	}
}
