// Stand-in for the messaging SDK's JSON reader.
package com.qiyukf.nimlib.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {

    private JSONHelper() {
    }

    /**
     * The string under key, or null when the text is no JSON object or has no such key.
     */
    public static String getString(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
