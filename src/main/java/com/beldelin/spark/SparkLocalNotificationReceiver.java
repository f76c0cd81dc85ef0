/*
 * Turns a broadcast's "content" and "id" extras into a system notification that launches the app's
 * main activity when tapped. SparkTools supplies the activity name, icon and title, and builds the
 * Notification. Intents without extras are ignored.
 */
package com.beldelin.spark;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 本地推送消息的接收处理
 */
public class SparkLocalNotificationReceiver extends BroadcastReceiver
{
    @Override  
    public void onReceive(Context context, Intent intent) {   
        Bundle bundle = intent.getExtras();
        if(bundle != null){
			//用户点击启动App的Intent
			Intent itt = new Intent();
			itt.setClassName(context, SparkTools.GetMainActivityName(context));
			itt.setAction(Intent.ACTION_MAIN);
			itt.addCategory(Intent.CATEGORY_LAUNCHER);
			itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
	        // With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
	        // PendingIntent.
	        PendingIntent pintent = PendingIntent.getActivity(context, 0, itt,PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        int icoId = SparkTools.GetSmallIcon(context);
	
	        String title = SparkTools.GetDisplayName(context);
	        String content = bundle.getString("content");
	
	        Notification nf = SparkTools.BuildNotification(context, icoId, title, content, pintent);
	
	        //显示通知
	        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The id extra defaults to 0 when absent. A repeated id replaces the earlier
	        // notification rather than adding another.
	        nm.notify(bundle.getInt("id"), nf);
        }
    }
}
