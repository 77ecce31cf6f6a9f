/*
 * Receives the stored log text plus a listener for reporting the upload outcome.
 */
package com.fenterex.lib.utils;

/**
 * 接收已保存的异常日志（JSON 数组字符串）
 */
public interface CrashLogListener {
    void onLoad(String exceptionInfo, UploadResultListener listener);
}
