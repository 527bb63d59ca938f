/*
 * Restarts OverlayService when this receiver gets a broadcast, but only if the "isStart" flag in
 * the "widget_vit" preferences is true.
 */
package com.belratec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class OverlayRestartService extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("widget_vit", Context.MODE_PRIVATE);

        boolean isStart = prefs.getBoolean("isStart", false);

        if(isStart) {
            //Check the Android Version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, OverlayService.class));
            } else {
                context.startService(new Intent(context, OverlayService.class));
            }
        }
    }


}
