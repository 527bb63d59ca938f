/*
 * Drives OverlayActivity through Robolectric and checks what it shows, what it starts, and how it
 * leaves. open runs the full lifecycle before each check, so the views are already filled.
 * storeTimestamp writes the target through the module, just as the app's JavaScript does. drag
 * sends the down, move and up events that a finger makes, and LockScreenExample reuses it.
 */
package com.belratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belratec.GetDateWidget.GetDateWidgetModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

    /**
     * setup runs create, start and resume, so the texts are set and the start-up side effects have
     * happened.
     */
    private static OverlayActivity open() {
        return Robolectric.buildActivity(OverlayActivity.class).setup().get();
    }

    private static String text(OverlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void storeTimestamp(String seconds) {
        Context app = RuntimeEnvironment.getApplication();
        // Writing through the module keeps the preference name and key the same as in the app.
        new GetDateWidgetModule(new ReactApplicationContext(app)).saveDay("timestamp", seconds);
    }

    /** Drags from x 50 to toX across the button within 100 ms, as a finger does; toX 50 is a tap. */
    static void drag(View view, float toX) {
        // For example, toX 450 gives x values of 50, 250 and 450, which is 400 px to the right in
        // 100 ms. toX -350 goes 400 px to the left, and toX 50 does not move at all.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (50 + toX) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void showsClockDateCountdownAndQuoteAndStartsTheService() {
        // When drawing over other apps is allowed, the activity starts the service instead of
        // asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        OverlayActivity activity = open();

        Calendar now = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK counts from 1 for Sunday, so the list starts with Sunday and is
        // indexed with minus 1.
        String[] weekdays = {"Chủ nhật", "Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm", "Thứ sáu", "Thứ bảy"};
        assertTrue(text(activity, R.id.tvAM).matches("\\d\\d : \\d\\d"));
        // Calendar.MONTH is zero-based, so June (5) is shown as 06.
        assertEquals(String.format("%s, %02d Tháng %02d", weekdays[now.get(Calendar.DAY_OF_WEEK) - 1],
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1), text(activity, R.id.tvDate));
        // An optional minus sign is allowed, because a target that has already passed gives a
        // negative count.
        assertTrue(text(activity, R.id.tvDayCounter).matches("-?\\d+"));
        assertTrue(Arrays.asList(activity.quotes).contains(text(activity, R.id.quote)));

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(OverlayService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionAsksForItAndStartsNoService() {
        ShadowSettings.setCanDrawOverlays(false);
        OverlayActivity activity = open();

        // Without the permission, the activity opens the system settings page for this package and
        // waits for a result with request code 1234.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals("package:com.belratec", asked.intent.getDataString());
        assertEquals(1234, asked.requestCode);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void countsWholeDaysToTheStoredTimestamp() {
        // Three days plus one hour ahead. The extra hour covers the seconds that pass before the
        // activity renders, so the whole-day count stays 3, for example (259200 + 3600 - 2) /
        // 86400 = 3.
        storeTimestamp(String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400 + 3600));
        assertEquals("3", text(open(), R.id.tvDayCounter));
    }

    @Test
    public void anEmptyStoredTimestampCountsToTheBuiltInTarget() {
        // An empty stored value has to fall back to the fixed target below, not break the count.
        storeTimestamp(new String(""));
        // The expected count is taken both before and after opening, so a day boundary crossed
        // meanwhile still matches one of them.
        long before = (1624582800 - System.currentTimeMillis() / 1000) / 86400;
        String shown = text(open(), R.id.tvDayCounter);
        long after = (1624582800 - System.currentTimeMillis() / 1000) / 86400;
        assertTrue(shown, shown.equals(String.valueOf(before)) || shown.equals(String.valueOf(after)));
    }

    @Test
    public void theLastQuoteOfTheListCanBeDrawnToo() {
        OverlayActivity activity = open();
        String last = activity.quotes[activity.quotes.length - 1];
        boolean drawn = false;
        // Each updateClock call is expected to draw a quote again. With 2000 tries, a last quote
        // that can be drawn is very likely to appear, and one that can never be drawn fails the
        // test.
        for (int i = 0; i < 2000 && !drawn; i++) {
            activity.updateClock(activity.getSharedPreferences("widget_vit", Context.MODE_PRIVATE));
            drawn = text(activity, R.id.quote).equals(last);
        }
        assertTrue(drawn);
    }

    @Test
    public void onlyARightSwipeOnTheButtonLeavesAndBackIsConsumed() {
        OverlayActivity activity = open();
        View button = activity.findViewById(R.id.button);

        // A return of true means the back key is consumed, so it cannot close the lock screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A tap and a leftward drag of 400 px must both leave the activity open.
        drag(button, 50);
        drag(button, -350);
        assertFalse(activity.isFinishing());

        // Only the rightward drag of 400 px closes it.
        drag(button, 450);
        assertTrue(activity.isFinishing());
    }
}
