// Stand-in for the customer-service SDK's saved state: the account, the user, and per account the
// session, evaluation and unread values.
package com.qiyukf.unicorn.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.model.attachment.config.EvaluationSettings.EvaluationConfig;

public final class SessionPrefs {

    private SessionPrefs() {
    }

    private static SharedPreferences prefs() {
        return UnicornManager.getContext().getSharedPreferences("ysf_session", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getAccount() {
        return getString("account");
    }

    public static void setAccount(String account) {
        putString("account", account);
    }

    public static String getCurrentUser() {
        return getString("user");
    }

    public static void setCurrentUser(String user) {
        putString("user", user);
    }

    public static String getPendingSessionIds() {
        return getString("pending");
    }

    public static void setPendingSessionIds(String ids) {
        putString("pending", ids);
    }

    public static String getLastStaffName() {
        return getString("last_staff");
    }

    public static void setLastStaffName(String name) {
        putString("last_staff", name);
    }

    public static void setLastMessageSessionId(String id) {
        putString("last_msg_session", id);
    }

    public static int getUnreadState(String account) {
        return getInt("unread_" + account);
    }

    public static void setUnreadState(String account, int state) {
        putInt("unread_" + account, state);
    }

    public static void saveSessionStatus(String account, int status) {
        putInt("status_" + account, status);
    }

    public static int getCachedStatus(String account) {
        return getInt("status_" + account);
    }

    public static void saveSessionFlag(String account, int flag) {
        putInt("flag_" + account, flag);
    }

    public static void saveSessionStartTime(String account, long time) {
        putLong("start_" + account, time);
    }

    public static long getSessionStartTime(String account) {
        return getLong("start_" + account);
    }

    public static void saveSessionConfig(String account, EvaluationConfig config) {
        putString("config_" + account, config == null ? null : new Gson().toJson(config));
    }

    public static EvaluationConfig getEvaluationConfig(String account) {
        String json = getString("config_" + account);
        return json == null ? null : new Gson().fromJson(json, EvaluationConfig.class);
    }

    public static long getEvaluationSessionId(String account) {
        return getLong("eval_session_" + account);
    }

    public static void setEvaluationSessionId(String account, long id) {
        putLong("eval_session_" + account, id);
    }

    public static int getEvaluationState(String account) {
        return getInt("eval_state_" + account);
    }

    public static void setEvaluationState(String account, int state) {
        putInt("eval_state_" + account, state);
    }

    public static void setPromptState(String account, int state) {
        putInt("prompt_state_" + account, state);
    }

    /**
     * How the service asks for an evaluation; 4 shakes the evaluation item.
     */
    public static int getPromptType(String account) {
        return getInt("prompt_type_" + account);
    }
}
