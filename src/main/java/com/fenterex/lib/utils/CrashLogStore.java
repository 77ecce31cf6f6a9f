/*
 * Appends JSON objects to one array string in private SharedPreferences. load hands that string to
 * a listener, and a true result removes the key, so the next add starts from an empty array.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常日志的本地存储：一个 JSON 数组，上报成功后清空
 */
public class CrashLogStore {
    private static final String NAME = "ls_crash_log";
    private static final String KEY = "logs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two concurrent read-append-write cycles cannot both read the same array
     * and drop one entry.
     */
    static synchronized void add(Context context, JSONObject entry) throws JSONException {
        JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
        array.put(entry);
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    /** 把保存的日志交给 listener；上报结果为 true 时清空 */
    public static void load(final Context context, CrashLogListener listener) {
        // The default here is "" rather than "[]", so with nothing stored the listener gets an
        // empty string.
        String logs = prefs(context).getString(KEY, "");
        listener.onLoad(logs, new UploadResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    prefs(context).edit().remove(KEY).apply();
                }
            }
        });
    }
}
