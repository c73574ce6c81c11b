package com.tencent.open.utils;

import android.content.Context;

/**
 * Stand-in for the QQ SDK's Global (the QQ SDK is not served by any registry): the application
 * context that Tencent.createInstance was given.
 */
public class Global {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Global.context = context.getApplicationContext();
    }
}
