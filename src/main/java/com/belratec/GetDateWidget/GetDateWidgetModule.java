/*
 * Gives React Native JavaScript a native module that stores string values and an "isStart" flag in
 * the private "widget_vit" preferences and starts or stops OverlayService. OverlayService reads
 * the same file and flag in onDestroy, so each start or stop method writes the flag before it
 * starts or stops the service.
 */
package com.belratec.GetDateWidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belratec.OverlayService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetDateWidgetModule extends ReactContextBaseJavaModule {

    private SharedPreferences sharedPreferences;
    public static final String SHARED_PREFS = "widget_vit";

    public GetDateWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The file name must match the one OverlayService opens, or the two would read and write
        // separate flags.
        sharedPreferences = reactContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string.
        return "GetDateWidget";
    }

    @ReactMethod
    public void saveDay(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();

    }

    @ReactMethod
    public void startServiceLock() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isStart", true);
        editor.apply();
        ReactApplicationContext context = getReactApplicationContext();
            Intent serviceIntent = new Intent(context, OverlayService.class);
        context.startService(serviceIntent);
    }

    @ReactMethod
    public void stopServiceLock() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing false before stopService lets OverlayService.onDestroy see the stop as intended
        // and skip its restart broadcast.
        editor.putBoolean("isStart", false);
        editor.apply();
        ReactApplicationContext context = getReactApplicationContext();
        Intent serviceIntent = new Intent(context, OverlayService.class);
        context.stopService(serviceIntent);
    }

}
