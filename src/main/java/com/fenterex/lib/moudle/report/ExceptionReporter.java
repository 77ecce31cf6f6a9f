/*
 * Starts the crash-log upload: CrashLogStore.load hands the stored log text to an
 * ExceptionUploadListener, and any exception thrown while starting is printed and swallowed.
 */
package com.fenterex.lib.moudle.report;

import android.content.Context;

import com.fenterex.lib.utils.CrashLogStore;

public class ExceptionReporter {
    public static void report(Context context) {
        try {
            CrashLogStore.load(context, new ExceptionUploadListener(context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
