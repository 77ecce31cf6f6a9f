/*
 * Response handler for the online heartbeat request; it only logs a success message and ignores
 * the response text.
 */
package com.fenterex.lib.service;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

class HeartbeatCallback implements Callback {
    final OnlineService service;

    HeartbeatCallback(OnlineService service) {
        this.service = service;
    }

    @Override
    public void callback(String s) {
        Logger.i("Onlineon：在线时长请求提交成功");
    }
}
