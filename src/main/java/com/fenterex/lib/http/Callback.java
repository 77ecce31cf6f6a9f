/*
 * One callback that receives the result of a request as text.
 */
package com.fenterex.lib.http;

/**
 * 网络请求结果回调
 */
public interface Callback {
    void callback(String result);
}
