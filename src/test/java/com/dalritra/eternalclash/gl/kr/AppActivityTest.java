/*
 * Launches AppActivity through create, start and resume with Robolectric. It checks that the
 * static AppActivity.context is that very activity instance, not the application.
 */
package com.dalritra.eternalclash.gl.kr;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchKeepsTheActivityAsContext() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.context);
    }
}
