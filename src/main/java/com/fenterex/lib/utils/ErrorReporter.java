/*
 * Turns three properties into a JSON entry for CrashLogStore.add; any exception is printed and
 * that entry is dropped.
 */
package com.fenterex.lib.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.Properties;

/**
 * 记录一条异常（type、url、error），下次启动时由 ExceptionReporter 上报
 */
public class ErrorReporter {

    public static void report(Context context, Properties properties) {
        try {
            JSONObject entry = new JSONObject();
            // An absent property gives null, and put with null leaves that key out of the entry.
            entry.put("type", properties.getProperty("type"));
            entry.put("url", properties.getProperty("url"));
            entry.put("error", properties.getProperty("error"));
            CrashLogStore.add(context, entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
