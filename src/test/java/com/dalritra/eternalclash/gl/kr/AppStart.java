/*
 * Drives AppActivity through its launch lifecycle under Robolectric and prints the resumed
 * component and its package. It asserts nothing, so it passes whenever onCreate and the later
 * lifecycle steps do not throw.
 */
package com.dalritra.eternalclash.gl.kr;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does; left out of the default test run. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("Resumed " + activity.getComponentName().flattenToShortString()
                + " of package " + activity.getPackageName());
    }
}
