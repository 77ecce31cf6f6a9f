/*
 * Holds process-wide SDK switches and the SDK start time, and looks up the stored refer.
 */
package com.fenterex.lib.model;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.account.LoginPrefs;

/**
 *  SDK 全局开关与启动时间
 */
public class SDKConstants {

    public static boolean enableLogs = true;
    public static boolean enableTestMode = false;
    public static boolean enableDebugMode = false;
    public static boolean enableStats = false;

    public static boolean enableSplash = true;
    public static boolean enableAds = false;
    public static boolean enableTracking = false;

    /**
     * Set once when the class loads, as whole seconds since epoch in a string, e.g. 5999 ms gives
     * "5".
     */
    public static final String startTime = System.currentTimeMillis() / 1000 + "";

    /**
     * Returns the stored refer, or an empty string when CoreData has no context yet or nothing is
     * stored.
     */
    public static String getReferer() {
        if (CoreData.getInstance().getContext() != null)
            return LoginPrefs.getRefer(CoreData.getInstance().getContext()) == null ? "" : LoginPrefs.getRefer(CoreData.getInstance().getContext());
        return "";
    }
}
