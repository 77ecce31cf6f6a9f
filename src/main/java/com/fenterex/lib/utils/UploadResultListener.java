/*
 * Receives the outcome of an upload as one boolean, true on success.
 */
package com.fenterex.lib.utils;

/**
 * 异常日志上报结果
 */
public interface UploadResultListener {
    void onResult(boolean success);
}
