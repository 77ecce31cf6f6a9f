// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog): keeps the
// settings it was started with; the events go through GameReportHelper.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static InitConfig config;
    public static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        System.out.println("AppLog init " + initConfig + " log=" + enableLog);
    }
}
