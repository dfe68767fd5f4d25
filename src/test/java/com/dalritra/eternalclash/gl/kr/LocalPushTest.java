/*
 * Robolectric tests of locally scheduled pushes. LocalPushReceiver.setLocalPush registers one
 * alarm per identifier and cancelPush removes it. Firing the alarm's PendingIntent either posts a
 * notification and passes the message to the native OnDeActivate call, or, when the game is on
 * top, only calls OnActivate. Each test starts with AppActivity launched, both native-call lists
 * emptied and another package in front. NotificationHelper then clears the posted notifications
 * one at a time or all together.
 */
package com.dalritra.eternalclash.gl.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.dalritra.lib.NotificationHelper;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * A fixed trigger time in epoch milliseconds, compared with the time the shadow alarm records.
     */
    private static final long AT = 1900000000000L;
    private Application app;

    @Before
    public void gameRuns() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowGcmIntentService.onActivate.clear();
        ShadowGcmIntentService.onDeActivate.clear();
        Device.topTaskOf(app, "com.example.other");
    }

    /**
     * The alarms the shadow alarm manager holds right now; cancelled ones are gone from this list.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fires the alarm as the device does when its time comes. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The PendingIntent is sent directly, then the main looper is idled so that whatever the
        // send queued on the main thread runs before the asserts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduledPushFiresWithItsTitleAndMessage() throws Exception {
        // Two identifiers give two separate alarms.
        LocalPushReceiver.setLocalPush(1, AT, "T1", "M1", 0, true);
        LocalPushReceiver.setLocalPush(2, AT + 1000, "T2", "M2", 0, false);
        assertEquals(2, alarms().size());

        // Cancelling identifier 1 leaves only the alarm of identifier 2.
        LocalPushReceiver.cancelPush(1);
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // The alarm is RTC_WAKEUP at exactly the requested time, so it counts wall-clock time and
        // wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AT + 1000, alarm.getTriggerAtMs());

        fire(alarm);
        Notification n = Device.posted(app).get(0);
        assertEquals("T2", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M2", n.extras.getString(Notification.EXTRA_TEXT));
        // In the background the message also reaches the native OnDeActivate call, alongside the
        // notification.
        assertEquals(Collections.singletonList("M2"), ShadowGcmIntentService.onDeActivate);
    }

    @Test
    public void reschedulingAnIdentifierPostsTheNewTitleAndMessage() throws Exception {
        LocalPushReceiver.setLocalPush(5, AT, "Old", "Old message", 0, true);
        // Setting the same identifier again replaces the alarm rather than adding one. The fire
        // below shows that the replaced PendingIntent carries the latest title and message.
        LocalPushReceiver.setLocalPush(5, AT, "New", "New message", 0, true);
        assertEquals(1, alarms().size());
        fire(alarms().get(0));
        Notification n = Device.posted(app).get(0);
        assertEquals("New", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New message", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void inTheForegroundTheGameIsToldAndNothingIsPosted() throws Exception {
        Device.topTaskOf(app, app.getPackageName());
        LocalPushReceiver.setLocalPush(3, AT, "T", "M", 0, true);
        fire(alarms().get(0));
        assertTrue(Device.posted(app).isEmpty());
        // In the foreground only OnActivate is called, with the message text.
        assertEquals(Collections.singletonList("M"), ShadowGcmIntentService.onActivate);
        assertTrue(ShadowGcmIntentService.onDeActivate.isEmpty());
    }

    @Test
    public void notificationsAreClearedOneOrAll() throws Exception {
        LocalPushReceiver.setLocalPush(4, AT, "T", "M", 0, true);
        fire(alarms().get(0));
        // Cancelling id 123456 removes the notification just posted, so that is the id it was
        // posted under.
        NotificationHelper.cancelNotification(app, 123456);
        assertTrue(Device.posted(app).isEmpty());

        // The shadow still holds the alarm after it has fired, so firing it again posts a fresh
        // notification.
        fire(alarms().get(0));
        assertEquals(1, Device.posted(app).size());
        NotificationHelper.cancelAllNotification(app);
        assertTrue(Device.posted(app).isEmpty());
    }
}
