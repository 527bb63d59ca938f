package com.belratec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by OverlayService for screen on/off and boot: opens the lock screen when the screen
 * turns off (or the device has booted); turning the screen on opens nothing.
 */
public class OverlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The service's context has no task of its own to start the activity in.
            Intent lockScreen = new Intent(context, OverlayActivity.class);
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreen);
        }
    }
}
