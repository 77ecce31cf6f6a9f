/*
 * Writes each level to android.util.Log under one tag and checks ConfigState.enabled on every
 * call, so toggling it takes effect at once. Callers still build the message string even when
 * nothing is written.
 */
package com.fenterex.lib.utils;

import android.util.Log;

import com.fenterex.lib.config.ConfigState;

/**
 * 日志输出，只在 ConfigState.enabled 打开时写入 android.util.Log
 */
public class Logger {
    private static final String TAG = "LSSDK";

    public static void d(String msg) {
        if (ConfigState.enabled) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (ConfigState.enabled) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (ConfigState.enabled) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (ConfigState.enabled) Log.e(TAG, msg);
    }
}
