/*
 * Registers the GetDateWidget native module with React Native: each createNativeModules call
 * builds one new module around the given context, and the package offers no view managers.
 */
package com.belratec.GetDateWidget;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands GetDateWidgetModule to React Native; the app lists this package among its packages.
 */
public class GetDateWidgetPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list holds the single module, which the React Native runtime reaches by its name.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new GetDateWidgetModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty, immutable list: the package adds no native UI components.
        return Collections.emptyList();
    }
}
