/*
 * Test helpers built on Robolectric shadows. One makes the activity manager report a single
 * running task topped by a chosen package, which the tests use to put the game or another app in
 * front. The other reads back the notifications that are still posted.
 */
package com.dalritra.eternalclash.gl.kr;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/** What the tests set and read of the device's state through Robolectric's shadows. */
final class Device {
    private Device() {}

    /** Makes the running task's top activity belong to the given package. */
    static void topTaskOf(Context context, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The class part of the name only completes the ComponentName; the helper's contract names
        // just the package.
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // setTasks replaces any earlier list, so a later call, as in the foreground tests,
        // overrides the one made in setup.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Cancelled notifications drop out of this list, which the clearing test in LocalPushTest
     * relies on.
     */
    static List<Notification> posted(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
