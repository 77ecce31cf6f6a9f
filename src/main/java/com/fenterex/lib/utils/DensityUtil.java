/*
 * Converts dp to pixels with the display density, sizes dialogs as integer fractions of the
 * screen, reports orientation, and forwards three LoginPrefs flags. dp2px and dpToPx only call
 * dip2px.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.HashMap;

/**
 * 尺寸换算、屏幕方向与悬浮球开关
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 对话框尺寸：宽为屏宽的 widthPart/widthBase，高为屏高的 heightPart/heightBase
     *
     * @return 含 Integer 值 "width" 与 "height" 的表
     */
    public static HashMap<String, Object> getDialogSize(Context context, int widthBase, int widthPart,
                                                        int heightBase, int heightPart, String tag) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        HashMap<String, Object> size = new HashMap<>();
        // Multiplying before dividing keeps integer precision: a width of 1080 with part 4 of base
        // 5 gives 4320 / 5 = 864. A zero base throws ArithmeticException.
        size.put("width", dm.widthPixels * widthPart / widthBase);
        size.put("height", dm.heightPixels * heightPart / heightBase);
        Logger.d(tag + " size:" + size);
        return size;
    }

    /** 登录应答的 gm_switch 关闭时隐藏悬浮球 */
    public static boolean isFloatHidden(Context context) {
        // Returns LoginPrefs' stored flag unchanged; the two methods below do the same with their
        // own flags.
        return LoginPrefs.isGmSwitch(context);
    }

    /** 登录应答的 more_switch 关闭时隐藏悬浮球 */
    public static boolean isFloatDisabled(Context context) {
        return LoginPrefs.isMoreSwitch(context);
    }

    /** 登录应答的 gift_switch 关闭时隐藏悬浮球 */
    public static boolean isFloatBlocked(Context context) {
        return LoginPrefs.isGiftSwitch(context);
    }
}
