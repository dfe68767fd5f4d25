/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread.
 * onHandleIntent reads the message type and, for send-error, deleted and regular messages, calls
 * sendNotification, which posts a notification whose body is the intent's "message" extra. If this
 * app's package owns the top running task, it also passes a text to native code. isForeground is
 * also used by LocalPushReceiver, and each intent ends by completing the wakeful intent from
 * GcmBroadcastReceiver.
 */
package com.dalritra.eternalclash.gl.kr;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

import com.dalritra.lib.NotificationHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    public static final String TAG = "GCM Message";
    
    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    static public native boolean nativeGetIsRegisterNotification();
    static public native void nativeReceiveMessageOnActivate(String strMessage);
	static public native void nativeReceiveMessageOnDeActivate(String strMessage);

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType classifies the intent; a type matching none of the three branches posts
        // nothing.
        String messageType = gcm.getMessageType(intent);
        
	    // An empty bundle skips every branch, but the completion call below still runs, so the
	    // held intent is released either way.
	    if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	            // For the error and deleted types, the native text is the label plus the extras'
	            // string form, while the notification body is still the "message" extra.
	            sendNotification("Send error: " + extras.toString(), intent.getStringExtra("message"), intent);
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	            sendNotification("Deleted messages on server: " + extras.toString(), intent.getStringExtra("message"), intent);
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	        	Log.i(TAG, "Received: " + extras.toString());
	        	
	        	String strMsg = "";
	            
	            Log.i(TAG, "Received: " + strMsg);
	            // Post notification of received message.
	            sendNotification(strMsg, intent.getStringExtra("message"), intent);
	        }
		}
	    
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, String notiMsg, Intent intent) {
    	String title		= "EternalClash";
		
    	// The notification is built with AppActivity.context, not the service's own context, and
    	// uses the fixed title above.
    	NotificationHelper.sendNotification(AppActivity.context, title, notiMsg, intent);
		    	
		// When the app is in the background only the notification is posted and native code is not
		// told.
		if( isForeground(this) )
		{
			nativeReceiveMessageOnActivate(msg);
		}
    }
    
    /**
     * Takes the package of the top activity in the most recent task and compares it with the
     * caller's package, so true means this app's screen is in front.
     */
    public static boolean isForeground(Context myContext) {
    	final ActivityManager activityManager = (ActivityManager) myContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing 1 limits the list to the single most recent task, whose top activity is read
        // next.
        final List<RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        final ComponentName topActivity = runningTaskInfo.get(0).topActivity;
        final String packageName = topActivity.getPackageName();
        
        Log.v(TAG, "Foreground("+packageName+"), mine("+myContext.getPackageName()+")");
        
        return packageName.equals(myContext.getPackageName());
    }
    
}
