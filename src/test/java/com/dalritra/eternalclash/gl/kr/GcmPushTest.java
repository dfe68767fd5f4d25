/*
 * Robolectric tests of the GCM push path. A broadcast with the C2DM RECEIVE action must lead to
 * GcmIntentService being started, and the test then runs that service's onHandleIntent on the test
 * thread. Each test begins with AppActivity launched and another package on top, so the game
 * counts as being in the background. ShadowGcmIntentService records what the game's native side is
 * given. The extras drive the outcome: fttbar gives the title, alert the text, fttimagesrc a big
 * picture fetched over HTTP, and fttcmd whether the notification gets actions or a content intent;
 * a saved push state of 0 posts nothing.
 */
package com.dalritra.eternalclash.gl.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    private Application app;

    @Before
    public void gameRunsInTheBackground() {
        app = RuntimeEnvironment.getApplication();
        // onActivate is a static list that outlives each test, so it is emptied before every one.
        ShadowGcmIntentService.onActivate.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Another package on top is what these tests take as the game being in the background; the
        // foreground test overrides it.
        Device.topTaskOf(app, "com.example.other");
    }

    /** Sends a GCM broadcast, then runs the service it starts as the system would. */
    private void push(Intent extras) {
        // GCM addresses its broadcasts with the app's package as the category; the given extras
        // are copied onto the new intent.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtras(extras);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // started the service.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the start it returns, so each call takes the service
        // started by its own broadcast.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The service is only created, and onHandleIntent is called directly, so the work runs
        // synchronously on the test thread rather than on a worker thread.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void messageInTheBackgroundIsPosted() {
        push(new Intent().putExtra("fttbar", "Title").putExtra("alert", "Alert").putExtra("message", "M"));

        Notification n = Device.posted(app).get(0);
        assertEquals(1, Device.posted(app).size());
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alert", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.noti_icon, n.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // With no state saved beforehand, a push leaves is_push_registered at 1;
        // pushStateZeroPostsNothing shows that a stored 0 blocks posting.
        assertEquals(1, app.getSharedPreferences("eternalclash_push_state", Context.MODE_PRIVATE)
                .getInt("is_push_registered", 0));
        // The wake lock taken by startWakefulService must be released once the service has
        // finished.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // In the background the native side is not told of the message.
        assertTrue(ShadowGcmIntentService.onActivate.isEmpty());
    }

    @Test
    public void sendErrorAndDeletedMessagesArePostedToo() {
        // Messages of the send_error and deleted_messages types still post a notification whose
        // title comes from fttbar.
        for (String type : new String[] {"send_error", "deleted_messages"}) {
            push(new Intent().putExtra("message_type", type).putExtra("fttbar", type).putExtra("alert", "A"));
            assertEquals(type, Device.posted(app).get(0).extras.getString(Notification.EXTRA_TITLE));
        }
    }

    @Test
    public void imageMakesABigPictureWithActionsForCommandTwo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG made on the fly is the image that the local server serves.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            // Counts requests so that the test can check the image is fetched exactly once.
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // With fttcmd 2 the notification gets two action buttons in place of a tap target.
            push(new Intent().putExtra("fttbar", "T").putExtra("alert", "A")
                    .putExtra("fttimagesrc", base + "/banner.png").putExtra("fttcmd", 2));
            Notification n = Device.posted(app).get(0);
            assertEquals(1, downloads.get());
            assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
            assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
            assertEquals(2, n.actions.length);
            // With command 2 the notification has no content intent; only its actions open the
            // game.
            assertNull(n.contentIntent);
            for (Notification.Action action : n.actions) {
                // Each action's PendingIntent must start AppActivity; getNextStartedActivity pops
                // those starts in order.
                action.actionIntent.send();
                assertEquals(AppActivity.class.getName(),
                        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }

            // Any other command: a content intent and no actions; a failed download still posts.
            push(new Intent().putExtra("fttbar", "T").putExtra("alert", "A")
                    .putExtra("fttimagesrc", base + "/missing.png"));
            n = Device.posted(app).get(0);
            assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
            // An unmatched path gets a 404 from the server, so no picture is set, yet the
            // big-picture template is still used.
            assertNull(n.extras.get(Notification.EXTRA_PICTURE));
            assertNull(n.actions);
            assertNotNull(n.contentIntent);
        } finally {
            // stop(0) closes the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void inTheForegroundTheGameGetsTheMessageAndNothingIsPosted() {
        // The game's own package is now the top task, which overrides the setup.
        Device.topTaskOf(app, app.getPackageName());
        push(new Intent().putExtra("fttbar", "T").putExtra("alert", "A"));
        assertTrue(Device.posted(app).isEmpty());
        // The message goes to the native side through the shadowed OnActivate call instead of
        // being posted.
        assertEquals(1, ShadowGcmIntentService.onActivate.size());
    }

    @Test
    public void pushStateZeroPostsNothing() {
        // commit writes synchronously, so the 0 is stored before the push arrives.
        app.getSharedPreferences("eternalclash_push_state", Context.MODE_PRIVATE).edit()
                .putInt("is_push_registered", 0).commit();
        push(new Intent().putExtra("fttbar", "T").putExtra("alert", "A"));
        assertTrue(Device.posted(app).isEmpty());
    }
}
