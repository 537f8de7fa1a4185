/*
 * Stores the application context in a static field at startup, so code without a Context, such as
 * the favorite and recents database calls, can get one.
 */
package com.cyravex.saba.dzmedic;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
