/*
 * Logs the event-upload response: code 0 means success, otherwise the server's msg is logged.
 * Parse failures, including a null result, are caught and printed.
 */
package com.fenterex.lib.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

class ReportCallback implements Callback {
    final GameCore core;
    ReportCallback(GameCore core) {
        this.core = core;
    }

    @Override
    public void callback(String result) {
        try {
            JSONObject json = JSON.parseObject(result);
            Logger.d(json.getIntValue("code") == 0 ? "事件信息上传服务器成功!" : "事件信息上传服务器失败，msg = " + json.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
