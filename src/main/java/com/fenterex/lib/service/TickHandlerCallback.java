/*
 * Message handler for the service's Handler. Each message shifts currentTick into previousTick,
 * stamps the current time in seconds, and sends a heartbeat only when the gap between the two
 * exceeds the timeoutSeconds field.
 */
package com.fenterex.lib.service;

import android.os.Handler;
import android.os.Message;

class TickHandlerCallback implements Handler.Callback {
    final OnlineService service;

    TickHandlerCallback(OnlineService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        service.previousTick = service.currentTick;
        service.currentTick = System.currentTimeMillis() / 1000;
        // On the first message previousTick may still be 0, so the gap is the whole current
        // epoch-second value.
        if(service.currentTick-service.previousTick>service.timeoutSeconds){
            service.sendHeartbeat();
        }

        // Returning false leaves the message to the Handler's own handleMessage as well.
        return false;
    }
}
