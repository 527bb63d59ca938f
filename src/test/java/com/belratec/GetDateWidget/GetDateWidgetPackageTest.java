/*
 * Checks with Robolectric that the package hands out exactly one module, named "GetDateWidget",
 * and no view managers. It also checks what that module's methods leave behind. saveDay must write
 * into the "widget_vit" preferences, and startServiceLock and stopServiceLock must set "isStart"
 * and start or stop OverlayService. The assertions read those preferences and the application's
 * shadow records of started and stopped services.
 */
package com.belratec.GetDateWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belratec.OverlayService;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetDateWidgetPackageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read this file, so the module's writes must land in "widget_vit" under the
     * same keys.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("widget_vit", Context.MODE_PRIVATE);

    /** Takes the module as the React Native runtime does: by its name, from the package's list. */
    private GetDateWidgetModule module() {
        GetDateWidgetPackage reactPackage = new GetDateWidgetPackage();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Asserted on every call, so each test also checks the package's shape before it uses the
        // module.
        assertTrue(reactPackage.createViewManagers(context).isEmpty());
        List<NativeModule> modules = reactPackage.createNativeModules(context);
        assertEquals(1, modules.size());
        assertEquals("GetDateWidget", modules.get(0).getName());
        return (GetDateWidgetModule) modules.get(0);
    }

    @Test
    public void saveDayStoresTheValueUnderItsKey() {
        module().saveDay("timestamp", "1893456000");
        assertEquals("1893456000", prefs.getString("timestamp", null));
    }

    @Test
    public void startServiceLockTurnsTheLockOnAndStartsTheService() {
        module().startServiceLock();
        // The default of false makes the test fail if the flag was never written.
        assertTrue(prefs.getBoolean("isStart", false));
        assertEquals(OverlayService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopServiceLockTurnsTheLockOffAndStopsTheService() {
        GetDateWidgetModule module = module();
        // Starting first puts the flag at true, so the stop has to overwrite it.
        module.startServiceLock();
        module.stopServiceLock();
        // The default here is true, so only a stored false passes.
        assertFalse(prefs.getBoolean("isStart", true));
        assertEquals(OverlayService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
