/*
 * Stand-in for the IGAWorks ad SDK's install-referrer receiver, which is not to be had here:
 * it logs the referrer it gets.
 */
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IgawReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("IgawReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
