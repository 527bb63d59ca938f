/*
 * Runs as a sticky background service that, while alive, listens for screen-on, screen-off and
 * boot broadcasts through a dynamically registered OverlayReceiver. On Android 8.0 and later it
 * creates a minimum-importance channel and promotes itself to the foreground. When destroyed, it
 * unregisters the receiver and, unless the "isStart" flag in "widget_vit" is false, sends an
 * explicit broadcast to OverlayRestartService.
 */
package com.belratec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class OverlayService extends Service {
    /**
     * One receiver per service instance, registered in onCreate and unregistered in onDestroy.
     */
    private OverlayReceiver overlayReceiver = new OverlayReceiver();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerOverlayReceiver();

        // Notification channels exist only from API 26, so older devices skip both the channel and
        // the foreground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notification_channel_1";
            int importance = NotificationManager.IMPORTANCE_MIN;

            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId,"Vit Dem Nguoc",importance);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);

            // startForeground needs a nonzero notification id, hence 1.
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setAutoCancel(true)
                    .build();
            // Keep the service running in the foreground
            startForeground(1, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Throws IllegalArgumentException if onCreate never ran to register the receiver.
        try {
            unregisterReceiver(overlayReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was never registered
        }

        SharedPreferences sharedPref = this.getSharedPreferences(
                "widget_vit", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so a stop without the stop method still sends the
        // restart broadcast.
        boolean isStart = sharedPref.getBoolean("isStart", true);
        if (isStart) {
            // The broadcast carries no action and is addressed only by the target class.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setClass(this, OverlayRestartService.class);
            sendBroadcast(broadcastIntent);
        }
    }


    private void registerOverlayReceiver(){
        // A dynamic registration delivers these events only while this service is running.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(overlayReceiver, intentFilter);
    }

}
