package com.belratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belratec.GetDateWidget.GetDateWidgetModule;
import com.belratec.GetDateWidget.GetDateWidgetPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The app's start here: it plays the React Native runtime, which calls the module's methods as the
 * app's JavaScript does, and the device, which runs what they ask for (Robolectric underneath).
 * Run it with: mvn -q test -Dtest=LockScreenExample [-Dtimestamp=SECONDS]
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        GetDateWidgetModule module = null;
        for (NativeModule candidate : new GetDateWidgetPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (candidate.getName().equals("GetDateWidget")) module = (GetDateWidgetModule) candidate;
        }

        String timestamp = System.getProperty("timestamp",
                String.valueOf(System.currentTimeMillis() / 1000 + 10 * 86400 + 3600));
        System.out.println("JavaScript: saveDay(\"timestamp\", \"" + timestamp + "\"), startServiceLock()");
        module.saveDay("timestamp", timestamp);
        module.startServiceLock();

        // The device: the user has let the app draw over others; it runs the service, turns the
        // screen off and opens the activity that the service's receiver asks for.
        ShadowSettings.setCanDrawOverlays(true);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<OverlayService> service =
                Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        System.out.println("service " + started.getComponent().getShortClassName() + " in the foreground: "
                + (shadowOf(service.get()).getLastForegroundNotification() != null));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        OverlayActivity lockScreen = Robolectric.buildActivity(OverlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        System.out.println("screen off, the lock screen shows:");
        for (int id : new int[] {R.id.tvAM, R.id.tvDate, R.id.tvDayCounter, R.id.quote}) {
            System.out.println("  " + app.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) lockScreen.findViewById(id)).getText());
        }

        OverlayActivityTest.drag(lockScreen.findViewById(R.id.button), 450);
        System.out.println("swiped right on the button, the lock screen closed: " + lockScreen.isFinishing());

        System.out.println("JavaScript: stopServiceLock()");
        module.stopServiceLock();
        Intent stopped = shadowOf(app).getNextStoppedService();
        shadowOf(app).clearStartedServices();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("service " + stopped.getComponent().getShortClassName() + " stopped, started again: "
                + (shadowOf(app).getNextStartedService() != null));
    }
}
