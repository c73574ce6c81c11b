// Stand-in for the messaging SDK's logger.
package com.qiyukf.nimlib.log;

import android.util.Log;

public final class NimLog {

    private NimLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
