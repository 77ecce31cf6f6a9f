/*
 * Below Android 8.0 there is no per-app install permission, so this returns true; from 8.0 on it
 * asks canRequestPackageInstalls.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Build;

/**
 * 是否允许本应用安装外部（侧载）安装包
 */
public class SlChecker {

    public static boolean isAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }
}
