/*
 * Sends the INSTALL_REFERRER broadcast and reads back the log lines that IgawReceiver and the
 * Cashslide ReferrerReceiver write. The test checks that both receivers get the same referrer
 * string, IGAWorks first and Cashslide second.
 */
package com.dalritra.eternalclash.gl.kr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ManyInstallReceiverTest {
    @Test
    public void referrerReachesBothSdkReceiversInTurn() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // Idling the main looper delivers the broadcast to every registered receiver before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> seen = new ArrayList<>();
        // Only these two tags are kept, so other log output does not affect the comparison; the
        // list keeps the order of delivery.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals("IgawReceiver") || item.tag.equals("CashslideReceiver"))
                seen.add(item.tag + " " + item.msg);
        List<String> expected = new ArrayList<>();
        expected.add("IgawReceiver referrer: utm_source=test");
        expected.add("CashslideReceiver referrer: utm_source=test");
        assertEquals(expected, seen);
    }
}
