/*
 * Two pass-throughs to DeviceInfo: the app label, and the device id, which DeviceInfo reads from
 * ANDROID_ID.
 */
package com.fenterex.lib.utils;

import android.content.Context;

/**
 * 应用信息（与 DeviceInfo 同源）
 */
public class AppInfo {

    public static String getAppName(Context context) {
        return DeviceInfo.getAppName(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
