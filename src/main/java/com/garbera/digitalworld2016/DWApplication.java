/*
 * Sets up Crashlytics crash reporting through Fabric once, when the application process starts.
 */
package com.garbera.digitalworld2016;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class DWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

    }
}
