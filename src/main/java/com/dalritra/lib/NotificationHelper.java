/*
 * Posts a push notification built from an incoming intent's extras, unless the stored push setting
 * turns it off or the app is in the foreground. sendNotification reads or seeds that setting in
 * shared preferences and resolves resource ids through R.initialize. It then picks the title and
 * text and either posts a plain notification or downloads the image with getBitmapFromURL and
 * hands off to notificationWithBigPicture. Both paths post under NOTIFICATION_ID, so a newer push
 * replaces the one still shown.
 */
package com.dalritra.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalritra.eternalclash.gl.kr.AppActivity;
import com.dalritra.eternalclash.gl.kr.GcmBroadcastReceiver;
import com.dalritra.eternalclash.gl.kr.GcmIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper
{
	private static final String PUSH_BANNER_IMAGE_URL = "http://www.pushbanner.example/img/push_img.png";
	private static final String PUSH_TITLE = "";
	private static final String PUSH_CONTENT = "";
	/**
	 * Every notify call in this class uses this id, so pass it to cancelNotification to remove the
	 * current push.
	 */
	private static final int NOTIFICATION_ID = 123456;
		
	@SuppressWarnings("deprecation")
	public static void sendNotification(Context context, String title, String msg, Intent intentFTT) {
		
		if (context == null)
			context = GcmBroadcastReceiver.m_context;

		// The default 2 means no value is stored yet, 1 means enabled, and any other stored value
		// suppresses the notification below.
		int nNoti = context.getSharedPreferences("eternalclash_push_state", Context.MODE_PRIVATE).getInt("is_push_registered", 2);

		if (nNoti == 2)
		{
			// No stored preference yet: enable notifications by default.
			SharedPreferences prefsSave = context.getSharedPreferences("eternalclash_push_state", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefsSave.edit();
			ed.putInt("is_push_registered", 1);
			// commit writes synchronously, so the seeded value is saved before the method goes on.
			ed.commit();
			nNoti = 1;
		}

		if (nNoti != 1)
		{
			Log.i("GCM NotificationHelper", "isNotification == false");
			return;
		}
		
    	// Nothing is posted while the app is in the foreground. A missing fttcmd extra defaults to
    	// 1, which takes the default branch in notificationWithBigPicture.
    	if (!GcmIntentService.isForeground(context))
		{
			int nCmd = intentFTT.getIntExtra("fttcmd", 1);
			String strTitle = intentFTT.getStringExtra("fttbar");
			String strMessage = intentFTT.getStringExtra("alert");
			String strImageUrl = intentFTT.getStringExtra("fttimagesrc");
			
			// This must run before the R.drawable and R.raw ids below are read, because until a
			// lookup succeeds those ids stay -1.
			R.initialize(context.getPackageName());

			// The literal text "null" is treated the same as a missing value; the given title and msg
			// take the place of a missing extra.
			if (strTitle == null || strTitle.length() <= 0 || strTitle.equals("null"))
				strTitle = title;
			
			if (strMessage == null || strMessage.length() <= 0 || strMessage.equals("null"))
				strMessage = msg;
			
			Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_push);
			
			
			if (strImageUrl != null && strImageUrl.length() > 0 && !strImageUrl.equals("null"))
			{
				// The download blocks the calling thread and yields null after an IOException, yet
				// the big-picture path is still taken.
				Bitmap loadedImage = getBitmapFromURL(strImageUrl);

		      	notificationWithBigPicture(context, strTitle, strMessage, R.drawable.ic_launcher, loadedImage, soundUri, AppActivity.class, nCmd);
		      	return;
			}
			else
			{
				Notification noti = new NotificationCompat.Builder(context)
					.setDefaults(Notification.DEFAULT_VIBRATE)
					.setSmallIcon(R.drawable.noti_icon)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(strTitle)
					.setContentText(strMessage)
					.setTicker(strMessage)
					.setLights(Color.GREEN, 500, 500)
					.setAutoCancel(true)
					.setSound(soundUri)
					.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), 0))
					.build();
		
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(NOTIFICATION_ID, noti);
			}
		}
	}
	
	 /**
	  * The id must match the one given to notify, such as NOTIFICATION_ID.
	  */
	 public static void cancelNotification(Context context, int notificationId) {
	        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        nm.cancel(notificationId);
	    }
	 
	 public static void cancelAllNotification(Context context) {
	        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        nm.cancelAll();
	    }
	 
	 public static void notificationWithBigPicture(Context context,
			 										String title,
			 										String message,
			 										int icon,
			 										Bitmap banner,
			 										Uri soundUri,
			 										Class<?> pendingIntentTargetClz,
			 										int nCmd) {
		
			Intent resultIntent = new Intent(context, pendingIntentTargetClz);
			// Asking with FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same
			// intent and request code 0. The next line therefore builds a fresh one rather than
			// reusing an old instance.
			PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
	        										.setSmallIcon(icon)
	        									    .setTicker(title)
	        										.setContentTitle(title)
	        										.setContentText(message)
	                                                .setAutoCancel(true);
	        									

	        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
	        style.setBigContentTitle(title);
	        style.setSummaryText(message);
	        style.bigPicture(banner);
	        builder.setStyle(style);

	        // Command 2 adds two action buttons but sets no content intent for the notification
	        // body. Any other value, including the default 1, makes a tap on the body open the
	        // target activity.
	        switch (nCmd)
	        {
	        	case 2:
			        builder.addAction(0, "\ufffd\ubea4\uc524", PendingIntent.getActivity(context, 0, new Intent(context, pendingIntentTargetClz), 0));
			        builder.addAction(0, "\u75cd\u2465\ub0fc", pendingIntent);

	        		break;
	        	default:
			        PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, pendingIntentTargetClz), 0);
			        builder.setContentIntent(actionPendingIntent);

	        		break;
	        	
	        }
	        builder.setDefaults(Notification.DEFAULT_VIBRATE);
	        // Unlike the plain path, this one sets the system default notification sound.
	        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	        
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        notificationManager.notify(NOTIFICATION_ID, builder.build());
	    }
	 
	 /**
	  * Returns null when the URL is malformed, the connection fails, or the data does not decode
	  * as an image.
	  */
	 public static Bitmap getBitmapFromURL(String strURL)
	    {
	    	Bitmap	bitmap = null;
	    	HttpURLConnection conn = null;
	    	
	    	try
	    	{
		        URL connectURL = new URL(strURL);
		        conn = (HttpURLConnection)connectURL.openConnection();
		        conn.setDoInput(true);
		        conn.connect();
		        
		        InputStream is = conn.getInputStream();
		        // decodeStream returns null for undecodable data without throwing, so null can
		        // come back even when no exception occurs.
		        bitmap = BitmapFactory.decodeStream(is);
	    	}
	    	catch (IOException e) {
				e.printStackTrace();
			}
	    	finally {
	    		// The connection is released on success and on failure alike, and conn is still
	    		// null if the URL could not be parsed.
	    		if (conn != null)
	    			conn.disconnect();
	    	}
	    	
	    	return bitmap;
	    }
}
