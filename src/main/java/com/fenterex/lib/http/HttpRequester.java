/*
 * Each send builds a new POST HttpRequestTask that carries the encrypt flag fixed at construction
 * and that call's toast flag, then starts it asynchronously, so the result reaches the given
 * callback.
 */
package com.fenterex.lib.http;

import android.content.Context;

/**
 * 发送一次 POST 请求
 */
public class HttpRequester {
    private final boolean encrypt;

    public HttpRequester(Context context, boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void send(String url, String body, Callback callback, boolean showToast) {
        HttpRequestTask task = new HttpRequestTask(HttpUtil.POST_METHOD, url, body, callback, null);
        task.setEncrypt(encrypt);
        task.setShowToast(showToast);
        task.executeAsync();
    }
}
