/*
 * Stand-in for the game's native library (its C++ engine, not here): a Robolectric shadow of the
 * two native methods of GcmIntentService that the push code calls. It logs each message and keeps
 * what it got for a test to read. src/test/resources/robolectric.properties registers it.
 */
package com.dalritra.eternalclash.gl.kr;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GcmIntentService.class)
public class ShadowGcmIntentService {
    public static final List<String> onActivate = new ArrayList<>();
    public static final List<String> onDeActivate = new ArrayList<>();

    @Implementation
    protected static void nativeReceiveMessageOnActivate(String strMessage) {
        Log.i("NativeGame", "OnActivate: " + strMessage);
        onActivate.add(strMessage);
    }

    @Implementation
    protected static void nativeReceiveMessageOnDeActivate(String strMessage) {
        Log.i("NativeGame", "OnDeActivate: " + strMessage);
        onDeActivate.add(strMessage);
    }
}
