/*
 * One-method callback that takes a message the caller declares non-null.
 */
package com.fenterex.lib.utils;

import android.support.annotation.NonNull;

/**
 * OAID 获取结果的回调
 */
public interface LogCallback {
    void onMessage(@NonNull String message);
}
