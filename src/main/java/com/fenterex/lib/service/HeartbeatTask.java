/*
 * Self-rescheduling heartbeat step: while the service is running it stamps currentTick in seconds,
 * sends a heartbeat and posts the service's shared heartbeatTask again after intervalMillis.
 */
package com.fenterex.lib.service;

class HeartbeatTask implements Runnable {
    final OnlineService service;

    HeartbeatTask(OnlineService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.running) {
            service.currentTick = System.currentTimeMillis() / 1000;
            service.sendHeartbeat();
            // Once running is false, the task that is already queued still runs but neither sends
            // nor reposts, which ends the chain.
            if (service.intervalMillis > 0) {
                service.getHandler().postDelayed(service.heartbeatTask, service.intervalMillis);
            }
        }
    }
}
