// Stand-in for the customer-service SDK's queue counts: the per-account counts the service sends
// with its results, kept across app starts.
package com.qiyukf.unicorn.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.UnicornManager;

import java.util.Map;

public class QueueStats {

    public void update(Map<String, Integer> statsInfo) {
        if (statsInfo != null) {
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, Integer> entry : statsInfo.entrySet()) {
                editor.putInt(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    public int getQueueCount(String account) {
        return prefs().getInt(String.valueOf(account), 0);
    }

    private static SharedPreferences prefs() {
        return UnicornManager.getContext().getSharedPreferences("ysf_queue_stats", Context.MODE_PRIVATE);
    }
}
