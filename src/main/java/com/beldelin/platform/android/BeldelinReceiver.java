/*
 * Serves as one broadcast entry point: it first fans each intent out to every receiver class named
 * as a key in its own manifest metadata, then handles a fixed set of actions itself.
 * Install-referrer values are kept in a static field and in shared preferences. Amazon purchase
 * notifications are relayed by reflection, package-added events go to the download managers, and
 * two actions start user-service work. Every action check is independent, so one intent can pass
 * through forwarding and one handler.
 */
package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Iterator;

public class BeldelinReceiver extends BroadcastReceiver
{
	/**
	 * In-memory copy of the last referrer. getReferrer prefers the stored preference and falls
	 * back to this value, which is empty until a referrer arrives in this process.
	 */
	private static String referrer = "";

	public static String getReferrer(Context context)
	{
		return context.getSharedPreferences("BeldelinReceiver", Context.MODE_PRIVATE).getString("referrer", referrer);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ((context == null) || (intent == null)) {
			return;
		}
		String action = intent.getAction();
		Bundle bundle = new Bundle();
		try{
			// Only the metadata keys are used below, as fully qualified class names; the values
			// are ignored. A missing receiver entry leaves the bundle empty and skips forwarding.
			ComponentName componentName = new ComponentName(context,BeldelinReceiver.class);
			ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(componentName,PackageManager.GET_META_DATA);
			if (receiverInfo.metaData != null) {
				bundle.putAll(receiverInfo.metaData);
			}
		}catch (PackageManager.NameNotFoundException e)
        {
		}
		@SuppressWarnings("rawtypes")
		Iterator iterator;
        String className;
        
        @SuppressWarnings("unchecked")
        Class<BroadcastReceiver> receiverClass;
		if (!bundle.isEmpty())
		{
			for (iterator = bundle.keySet().iterator(); iterator.hasNext();) {
				className = (String)iterator.next();
				try{
					// A fresh instance of each named class is made with its no-arg constructor for
					// every broadcast. A failure in one class is logged and does not stop the
					// others.
					receiverClass = (Class<BroadcastReceiver>) Class.forName(className);
					BroadcastReceiver receiver = receiverClass.newInstance();
					receiver.onReceive(context, intent);
					Log.i("BeldelinReceiver", "Call " + className);
				}catch (Exception e)
				{
					Log.e("BeldelinReceiver", "Call " + className + " failed", e);
				}
			}	
		}
		if (("com.android.vending.INSTALL_REFERRER".equals(action)) && (intent.hasExtra("referrer")))
        {
			String referrerValue = intent.getExtras().getString("referrer");
			Log.i("BeldelinReceiver", "Referrer is: " + referrerValue);
			// A null or empty referrer is ignored, so a stored value is never overwritten with
			// nothing. commit writes synchronously.
			if ((referrerValue != null) && (!referrerValue.equals("")))
			{
				referrer = referrerValue;
				context.getSharedPreferences("BeldelinReceiver", Context.MODE_PRIVATE).edit().putString("referrer", referrerValue).commit();
			}
		}
		if ("com.amazon.inapp.purchasing.NOTIFY".equals(action))
		{
			Log.i("BeldelinReceiver", "The Action of amazon inapp purchasing relaying");
			try
			{  
				// Loading by name keeps this class usable when the Amazon library is absent; any
				// failure is dropped without a log.
				receiverClass = (Class<BroadcastReceiver>) Class.forName("com.amazon.inapp.purchasing.ResponseReceiver");
				BroadcastReceiver responseReceiver = receiverClass.newInstance();
				responseReceiver.onReceive(context, intent);
				Log.i("BeldelinReceiver", "The Action of amazon inapp purchasing relayed");
			}
			catch (Exception e)
			{
			}
		}
		if ("android.intent.action.PACKAGE_ADDED".equals(action))
		{
			Uri data = intent.getData();
			Log.i("BeldelinReceiver", "" + data);
			if (data != null)
			{
				// The floatbutton helper is called after the main download manager. Because the
				// Class object is passed as the invoke target, the call succeeds only for a static
				// setupComplete, and any failure is swallowed.
				BeldelinDownloadManager.setupComplete(context, data);
				try
				{
					Class<?> c = Class.forName("com.beldelin.platform.android.floatbutton.DownloadHelper");
					Method m = c.getDeclaredMethod("setupComplete", new Class[] { Context.class, Uri.class });
					m.invoke(c, new Object[] { context, data });
				}
				catch (Exception e)
				{
				}
			}
		}
		if ("com.beldelin.platform.android.UserService.GetMsg".equals(action))
		{
			Log.i("BeldelinReceiver", "UserService GetMsg");
			BeldelinUser.getInstance().getPushMsg(context);
		}
		if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			BeldelinUser.getInstance().startLoopBroadcast(context);
		}
			
	}
}
