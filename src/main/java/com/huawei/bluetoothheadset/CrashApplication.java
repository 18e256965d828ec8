/*
 * Application subclass whose onCreate only runs the framework's own onCreate.
 */
package com.huawei.bluetoothheadset;

import android.app.Application;

public class CrashApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
