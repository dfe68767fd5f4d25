/*
 * Launcher activity that, on creation, stores itself in a static field, so code with no context of
 * its own can reach the running app.
 */
package com.dalritra.eternalclash.gl.kr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** The launcher activity; the push code reaches the running app through its context. */
public class AppActivity extends Activity {
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
