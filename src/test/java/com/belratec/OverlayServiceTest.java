/*
 * Runs OverlayService under Robolectric and checks three things. It must show a foreground
 * notification, and the receiver it registers must open the lock screen on screen-off only. When
 * the service is destroyed, it must restart itself only while "isStart" is true in the
 * "widget_vit" preferences. Broadcasts are delivered by idling the main looper, and the results
 * are read from the application's shadow queues of started activities and services.
 */
package com.belratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<OverlayService> runService() {
        // Start flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
    }

    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // The receivers run on the main looper, so it is drained before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void setStart(boolean isStart) {
        // apply updates the in-memory preferences at once, so the service sees the flag right
        // away.
        app.getSharedPreferences("widget_vit", Context.MODE_PRIVATE).edit().putBoolean("isStart", isStart).apply();
    }

    @Test
    public void runsInTheForegroundAndOpensTheLockScreenWhenTheScreenTurnsOff() {
        // A second start with id 2 checks that starting again does not register the receiver
        // twice.
        OverlayService service = runService().startCommand(0, 2).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("notification_channel_1", notification.getChannelId());

        Intent opened = broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(OverlayActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The one screen-off broadcast may open only one activity, even after two starts.
        assertNull("a second start must not open it twice", shadowOf(app).getNextStartedActivity());
        // Screen-on must open nothing.
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void aDestroyedServiceIsStartedAgainWhileTheLockIsOn() {
        setStart(true);
        runService().destroy();
        // The restart may be posted to the main looper, so the looper is drained before the
        // started services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restarted = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), restarted.getComponent().getClassName());
    }

    @Test
    public void aDestroyedServiceStaysDownOnceTheLockIsOff() {
        setStart(false);
        runService().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // With the lock off, destruction leaves no new start request.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
