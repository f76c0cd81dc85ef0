/*
 * Static helpers that let a Unity game reach Android services: package details, storage paths,
 * manifest meta-data, the clipboard, local alarm notifications and Crittercism crash reporting.
 * Init must run first, because it stores the activity and package name that almost every other
 * method reads. Init also fills the cached paths and the version, then enables Crittercism only
 * when the manifest supplies an app id. Messages back to the game go through UnitySendMessage as
 * JSON to the "SparkSDK" object.
 */
package com.beldelin.spark;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.beldelin.platform.android.BeldelinUtil;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SparkTools {
    /**
     * Set only by Init; until then any method that uses it throws a NullPointerException.
     */
    public static Activity mActivity = null;

    private static String mPackageName = "";
    private static String mPackageVersion = "0.0.0";
    private static String mPackagePath = "";
    private static Bundle mPackageMetaData = null;
    private static String mInternalDataPath = "";
    private static String mPersistentDataPath = "";

    /**
     * Becomes true only after Crittercism.initialize succeeds; it gates LogHandledException.
     */
    private static boolean mCrittercismEnabled = false;

    public static void Init(Activity activity) {
        mActivity = activity;
        // The package name is read before the lookups below because they all query by it.
        mPackageName = activity.getPackageName();

        mPackagePath = mActivity.getApplicationInfo().sourceDir;
        // If the lookup fails, the version stays "0.0.0".
        try {
            mPackageVersion = activity.getPackageManager().getPackageInfo(
                    mPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Both paths start as internal storage; the persistent path is replaced only when external
        // storage is mounted.
        mInternalDataPath = mPersistentDataPath = mActivity.getFilesDir().getAbsolutePath();
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // If getExternalFilesDir returns null, the exception is caught and the persistent path
            // stays internal.
            try {
                mPersistentDataPath = mActivity.getExternalFilesDir(null).getAbsolutePath();
            }
            catch( Exception e ) {
            }
        }

        // Runs last because its fallback version name needs mPackageVersion and mPackageName
        // already set.
        InitCrittercism();
    }

    private static void InitCrittercism() {
    	// An empty app id, which includes a missing key, leaves Crittercism off.
    	String appId = GetPackageMetaData("Crittercism.appId");
    	if(!appId.isEmpty()) {
    		CrittercismConfig config = new CrittercismConfig();
    		config.setVersionCodeToBeIncludedInVersionString(false);
    		config.setLogcatReportingEnabled(false);
    		config.setDelaySendingAppLoad(false);
    		config.setServiceMonitoringEnabled(false);
    		config.setNdkCrashReportingEnabled(false);
    		String versionName = GetPackageMetaData("Crittercism.versionName");
    		if(versionName.isEmpty()) {
    			// For example, version "1.2.0" of package "com.a.b" gives "1.2.0-com.a.b".
    			versionName = mPackageVersion + "-" + mPackageName;
    		}
    		config.setCustomVersionName(versionName);
    		Crittercism.initialize(mActivity, appId, config);
    		mCrittercismEnabled = true;
    	}
    }

    public static String GetInternalDataPath() {
        return mInternalDataPath;
    }

    public static String GetPersistentDataPath() {
        return mPersistentDataPath;
    }

    public static String GetPackageName() {
        return mPackageName;
    }

    public static String GetPackageVersion() {
        return mPackageVersion;
    }

    public static String GetPackagePath () {
        return mPackagePath;
    }

    /**
     * Returns the lowercase hex MD5 of the first signing certificate, or "" if any step throws.
     */
    public static String GetPackageSignature() {
        String signatureString = "";
        try {
            byte[] cert = mActivity.getPackageManager().getPackageInfo(
                    mPackageName, PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] signatureBytes = md.digest(cert);
            StringBuffer md5 = new StringBuffer();

            for (int i = 0; i < signatureBytes.length; i++) {
                // OR-ing with 0xffffff00 always yields eight hex digits, so substring(6) keeps the
                // last two with a leading zero: byte 0x0A gives "ffffff0a", then "0a".
                md5.append(Integer.toHexString((0x000000ff & signatureBytes[i])
                        | 0xffffff00).substring(6));
            }
            signatureString = md5.toString();
        } catch (Exception e) {
        }
        return signatureString;
    }

    /**
     * Reads manifest application meta-data, loading the Bundle once and caching it; non-string
     * values come back through String.valueOf, so an integer 5 gives "5".
     */
    public static String GetPackageMetaData(String key) {
    	if(mPackageMetaData == null){
    		try {
				ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
				mPackageMetaData = info.metaData;
			} catch (PackageManager.NameNotFoundException e) {
			}
    	}
    	String string = null;
    	if(mPackageMetaData != null){
    		if(mPackageMetaData.containsKey(key)){
    			string = String.valueOf(mPackageMetaData.get(key));
    		}
    	}
    	// Missing keys and empty values both come back as "" rather than null.
    	if(IsNullOrEmpty(string)){
    		string = "";
    	}
    	return string;
    }

    @SuppressLint("NewApi")
    public static void SetClipboardData(final String text) {
        // Posted to the UI thread, so the clipboard is set later, not before this method returns.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text is used as both the clip label and its content.
                    cmb.setPrimaryClip(ClipData.newPlainText(text, text));
                } else {
                    @SuppressWarnings("deprecation")
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                }
            }
        });
    }

    public static boolean IsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * args must alternate key, value; an odd count reads past the end and throws. "op" is put
     * last, so it overrides any "op" key in args.
     */
    public static void UnitySendMessage(String op, Object... args) {
        Map<String, Object> message = new HashMap<String, Object>();
        for (int i = 0; i < args.length; i += 2) {
            message.put(args[i].toString(), args[i + 1]);
        }
        message.put("op", op);

        String txtMsg = new JSONObject(message).toString();

        UnityPlayer.UnitySendMessage("SparkSDK", "OnMessageReceived", txtMsg);
        BeldelinUtil.logd("SparkSDK", txtMsg);
    }

	public static  String GetMainActivityName(Context context) {
		String packageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return "";
		} else {
			// The class name of the launcher entry, or "" when the package has no launch intent.
			return intent.getComponent().getClassName();
		}
	}

	public static String GetDisplayName(Context context){
		return  context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/**
	 * Reads the integer "smallIcon" meta-data of SparkLocalNotificationReceiver; a missing key, a
	 * value of 0 or a failed lookup all fall back to the application icon.
	 */
	public static int GetSmallIcon(Context context) {
		int icon = 0;
	    try {
	    	ComponentName cn = new ComponentName(context, SparkLocalNotificationReceiver.class);
	        ActivityInfo ai = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
	        Bundle bundle = ai.metaData;
	        if(bundle != null && bundle.containsKey("smallIcon")){
				icon = bundle.getInt("smallIcon");
			}
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    if(icon == 0){
	    	icon = context.getApplicationInfo().icon;	//fall back to the application icon
	    }

		return icon;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Notification BuildNotification(Context context, int icon, String title, String content, PendingIntent pIntent) {
		Notification notification = null;
		// Both branches give an auto-cancelling notification with default sound and vibration;
		// only the API used differs.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			notification = new Notification(icon, "", System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, title, content, pIntent);
		}else{
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentIntent(pIntent)
			        .setSmallIcon(icon)
			        .setWhen(System.currentTimeMillis())
			        .setAutoCancel(true)
			        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
			        .setContentTitle(title)
			        .setContentText(content);
			notification = builder.getNotification();
		}
		return notification;
	}

	/**
	 * delay and interval are in seconds. The request code is id, so each id has its own
	 * PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras when an id is scheduled again.
	 */
	public static void AddLocalNotification(int id, String text, long delay, long interval){
		AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mActivity, SparkLocalNotificationReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("content", text);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		int type = AlarmManager.RTC_WAKEUP;
		// For example, delay 60 fires 60000 ms from now in wall-clock time, waking the device.
		long startTime = System.currentTimeMillis() + 1000 * delay;
		// An interval of zero or less schedules a single alarm; otherwise it repeats every
		// interval seconds.
		if (interval > 0)
		{
			long intervalMillis = 1000 * interval;
		    alarmManager.setRepeating(type, startTime, intervalMillis, pendingIntent);
		}
		else
		{
		    alarmManager.set(type, startTime, pendingIntent);
		}
    }

	public static void RemoveLocalNotification(int id){
		AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		// No extras are needed, because PendingIntent matching ignores extras; the id as request
		// code selects the alarm.
		Intent intent = new Intent(mActivity, SparkLocalNotificationReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_NO_CREATE);
		// FLAG_NO_CREATE returns null when no alarm exists for this id, so there is nothing to
		// cancel.
		if (pendingIntent != null)
		{
			alarmManager.cancel(pendingIntent);
		}
	}

	public static void LogHandledException(String name, String msg, String stack){
		if(mCrittercismEnabled){
			Crittercism._logCrashException(name, msg, stack);
		}
	}
}
