/*
 * Receives stored crash logs as a JSON array string and sends one upload per entry through SdkApi.
 * Each upload gets its own ExceptionUploadCallback, and all of them report to the same result
 * listener.
 */
package com.fenterex.lib.moudle.report;

import android.content.Context;

import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.utils.CrashLogListener;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.UploadResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExceptionUploadListener implements CrashLogListener {
    final Context context;

    ExceptionUploadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoad(String exceptionInfo, UploadResultListener listener) {
        try {
            if (exceptionInfo != null && !"".equals(exceptionInfo)) {
                JSONArray array = new JSONArray(exceptionInfo);
                for (int i = 0; i < array.length(); i++) {
                    Logger.d("要上报的异常长度:" + array.length());
                    JSONObject object = array.getJSONObject(i);
                    String type = object.has("type") ? object.getString("type") : "";
                    String url = object.has("url") ? object.getString("url") : "";
                    String error = object.has("error") ? object.getString("error") : "无";
                    SdkApi.getInstance().sendUpload(context, url, error, type, new ExceptionUploadCallback(this, listener));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
