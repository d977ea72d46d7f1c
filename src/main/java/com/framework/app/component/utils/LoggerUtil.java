package com.framework.app.component.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log output. A null message is logged as "null".
 */
public class LoggerUtil {

    private static final String JSON_TAG = "LoggerUtil";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a JSON text indented for reading. Text that is not a JSON object or array is logged
     * as it is.
     */
    public static void LogJson(String json) {
        String text = String.valueOf(json);
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // Not valid JSON: logged unchanged.
        }
        Log.d(JSON_TAG, text);
    }
}
