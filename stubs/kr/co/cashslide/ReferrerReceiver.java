/*
 * Stand-in for the Cashslide ad SDK's install-referrer receiver, which is not to be had here:
 * it logs the referrer it gets.
 */
package kr.co.cashslide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CashslideReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
