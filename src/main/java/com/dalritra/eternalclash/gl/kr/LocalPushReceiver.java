/*
 * Schedules, cancels and delivers local notifications through AlarmManager. setLocalPush builds a
 * broadcast aimed at this receiver, carrying title, message, sound and vibration extras and an
 * action of ACTION_PREFIX plus the identifier, then sets an RTC_WAKEUP alarm for it. When the
 * alarm fires, onReceive posts the notification and hands the message to native code. cancelPush
 * rebuilds an intent with the same action so the matching alarm can be removed, and both static
 * methods need AppActivity.context to be set.
 */
package com.dalritra.eternalclash.gl.kr;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalritra.lib.NotificationHelper;

public class LocalPushReceiver extends BroadcastReceiver{
    public static final String TAG = "AppActivity";
    public static final String LOCALPUSH_TITLE	   = "TITLE";
    public static final String LOCALPUSH_MESSAGE	  = "MESSAGE";
    public static final String LOCALPUSH_SOUNDID	  = "SOUND_ID";
    public static final String LOCALPUSH_VIBRATION  = "VIBRATION";
    /**
     * The identifier is appended to form the action, for example id 3 becomes "EternalClash_3".
     * Intents that differ only in extras match as the same PendingIntent, so the action is what
     * keeps alarms apart.
     */
    public static final String ACTION_PREFIX 	  = "EternalClash_";
    
	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		String strTitle 	= intent.getStringExtra(LOCALPUSH_TITLE);
		String strMessage   = intent.getStringExtra(LOCALPUSH_MESSAGE);

		Log.d(TAG, "LocalPush::onReceive : " + strTitle + " : " + strMessage);
		
		
		NotificationHelper.sendNotification(context, strTitle, strMessage, intent);
		
		// The background case goes to the DeActivate native call and the foreground case to the
		// Activate one.
		if( GcmIntentService.isForeground(context) == false )
		{
			GcmIntentService.nativeReceiveMessageOnDeActivate(strMessage);
		}
		else
		{
			GcmIntentService.nativeReceiveMessageOnActivate(strMessage);
		}
	}
	
	public static void setLocalPush(int nIdentifier, long nTriggerAtTime, String title, String strMessage, int nSoundID, boolean bVibration)
	{
		Intent intent = new Intent(AppActivity.context, LocalPushReceiver.class);
		intent.putExtra(LOCALPUSH_TITLE, 		title);
		intent.putExtra(LOCALPUSH_MESSAGE, 		strMessage);
		intent.putExtra(LOCALPUSH_SOUNDID, 		R.raw.sound_push);
		intent.putExtra(LOCALPUSH_VIBRATION, 	bVibration);
		
		intent.setAction(ACTION_PREFIX + nIdentifier);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// action, so rescheduling an identifier updates its text.
		PendingIntent pIntent = PendingIntent.getBroadcast(AppActivity.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		AlarmManager am = (AlarmManager)AppActivity.context.getSystemService(Context.ALARM_SERVICE); 
		
		// The trigger time is wall-clock milliseconds, and the alarm wakes the device.
		am.set(AlarmManager.RTC_WAKEUP, nTriggerAtTime, pIntent);
		
		Log.d(TAG, "PUSH:setPush ("+ nIdentifier + ") at "+ (nTriggerAtTime/1000) + " second(s)");
	}
	
	public static void cancelPush(int nIdentifier)
	{
		AlarmManager am = (AlarmManager)AppActivity.context.getSystemService(Context.ALARM_SERVICE); 
		
		Intent intent = new Intent(AppActivity.context, LocalPushReceiver.class);
		
		intent.setAction(ACTION_PREFIX + nIdentifier);
		
		// Request code 0, this component and the same action give back the PendingIntent
		// registered by setLocalPush, so cancel finds that alarm without the extras.
		PendingIntent pIntent = PendingIntent.getBroadcast(AppActivity.context, 0, intent, 0);
		
		am.cancel(pIntent);
		
		Log.d(TAG, "PUSH:cancelPush ("+ nIdentifier + ")");
		
	}
	

}
