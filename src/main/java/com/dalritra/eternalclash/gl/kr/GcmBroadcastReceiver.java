/*
 * Receives the GCM broadcast and keeps its context in a static field. It then starts
 * GcmIntentService of this package explicitly, and startWakefulService holds a wake lock while the
 * service runs.
 */
package com.dalritra.eternalclash.gl.kr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Takes the GCM message broadcast and hands it to GcmIntentService under a wake lock. */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    public static Context m_context;

    @Override
    public void onReceive(Context context, Intent intent) {
        m_context = context;
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // setComponent changes and returns this same intent, so the service gets every extra of
        // the original broadcast.
        startWakefulService(context, intent.setComponent(service));
    }
}
