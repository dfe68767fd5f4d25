/*
 * Hands one broadcast to two receivers, IgawReceiver and then ReferrerReceiver, creating a fresh
 * instance of each and passing the same context and intent.
 */
package com.dalritra.eternalclash.gl.kr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.IgawReceiver;

import kr.co.cashslide.ReferrerReceiver;

public class ManyInstallReceiver extends BroadcastReceiver {
    public static final String TAG = "AppActivity";

    // Forwards the install broadcast to each SDK receiver in turn
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "ManyInstallReceiver::onReceive - start");
        // A new instance per broadcast means neither receiver keeps fields between calls.
        IgawReceiver igawReceiver = new IgawReceiver();
        igawReceiver.onReceive(context, intent);
        // Runs only after the first receiver returns, so an exception thrown there skips this one.
        ReferrerReceiver cashslideReceiver = new ReferrerReceiver();
        cashslideReceiver.onReceive(context, intent);
        Log.d(TAG, "ManyInstallReceiver::onReceive - end");
    }
}
