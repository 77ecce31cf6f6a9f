/*
 * Shows a short toast, or a long toast that a main-looper Handler can cancel early after a given
 * number of milliseconds.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 显示提示，duration 毫秒后关闭（0 为默认时长） */
    public static void mctoast(Context context, String msg, long duration) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        if (duration > 0) {
            // A duration of 1500 cancels the toast after 1.5 s. A duration of 0 or less leaves it
            // to its own long length.
            new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
        }
    }
}
