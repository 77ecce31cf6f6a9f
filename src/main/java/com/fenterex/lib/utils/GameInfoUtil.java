/*
 * Returns the app's label, taken through DeviceInfo.getAppName, as the game name.
 */
package com.fenterex.lib.utils;

import android.content.Context;

/**
 * 游戏信息（与 DeviceInfo 同源）
 */
public class GameInfoUtil {

    public static String getGameName(Context context) {
        return DeviceInfo.getAppName(context);
    }
}
