// Stand-in for the customer-service SDK's usage report: the service asks for it, nothing is sent.
package com.qiyukf.unicorn.analytics;

import android.util.Log;

public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void report() {
        Log.i("AnalyticsReporter", "report requested");
    }
}
