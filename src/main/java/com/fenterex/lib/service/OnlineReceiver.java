/*
 * Receives the service's control broadcasts. BROADCAST and STOP both mark the service as not
 * running and send an empty message that TickHandlerCallback handles; only BROADCAST also cancels
 * the queued heartbeat, and START only sets running back to true.
 */
package com.fenterex.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.utils.Logger;

class OnlineReceiver extends BroadcastReceiver {
    final OnlineService service;

    OnlineReceiver(OnlineService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ONLINE.SERVICE.BROADCAST".equals(intent.getAction()) || "ONLINE.SERVICE.STOP".equals(intent.getAction())) {
            Logger.d("==============回到主页面=======ONLINE.SERVICE.BROADCAST==========");
            service.running = false;
            // After STOP the queued HeartbeatTask stays, so a START that arrives before it fires
            // lets the chain continue; after BROADCAST it is removed and START alone does not
            // restart it.
            if ("ONLINE.SERVICE.BROADCAST".equals(intent.getAction())) {
                Logger.d("==============回到主页面=================");
                service.getHandler().removeCallbacks(service.heartbeatTask);
            }
            // Message 0 makes TickHandlerCallback update the ticks and, if the gap is large
            // enough, send one last heartbeat.
            service.getHandler().sendEmptyMessage(0);
        } else if ("ONLINE.SERVICE.START".equals(intent.getAction())) {
            Logger.d("==============回到主页面=======ONLINE.SERVICE.START==========");
            // Only the flag changes; no HeartbeatTask is posted here.
            service.running = true;
        }
    }
}
