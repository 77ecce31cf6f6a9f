/*
 * Turns one upload response into a boolean for the UploadResultListener. Code 0 means success; any
 * other code, a missing code (read as -1) or unparseable JSON means failure.
 */
package com.fenterex.lib.moudle.report;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.UploadResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExceptionUploadCallback implements Callback {
    final ExceptionUploadListener uploader;
    final UploadResultListener listener;

    ExceptionUploadCallback(ExceptionUploadListener uploader, UploadResultListener listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void callback(String json) {
        Logger.d("异常上报完成");
        // A null or empty response calls no listener at all, so that upload gets no result.
        // Because one callback is made per log entry, the listener can be called once for each
        // entry.
        if (json != null && !"".equals(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int code = object.has("code") ? object.getInt("code") : -1;
                if (code == 0) {
                    listener.onResult(true);
                } else {
                    listener.onResult(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResult(false);
            }
        }
    }
}
