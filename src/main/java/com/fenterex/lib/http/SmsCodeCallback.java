/*
 * Handles the quick-registration response. When its code is 0, it reads sms_code from the nested
 * data JSON and calls sendSmsCode with the caller's callback. Otherwise it forwards the result as
 * is. Either way the caller's callback gets exactly one final answer, including after a parse
 * error.
 */
package com.fenterex.lib.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码
 */
class SmsCodeCallback implements Callback {
    final SdkApi client;
    final Context context;
    final Callback callback;

    SmsCodeCallback(SdkApi client, Context context, Callback callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void callback(String result) {
        try {
            JSONObject root = new JSONObject(result);
            if (root.getInt("code") == 0) {
                String jsonData = root.getString("data");
                // data is read as a string and then parsed as its own JSON document.
                JSONObject data = new JSONObject(jsonData);
                int randCode = data.getInt("sms_code");
                // 发送验证短信
                client.sendSmsCode(context, randCode, callback);
            } else {
                callback.callback(result);
            }
        } catch (JSONException e){
            e.printStackTrace();
            // A missing or malformed field still hands the raw result to the caller.
            callback.callback(result);
        }
    }
}
