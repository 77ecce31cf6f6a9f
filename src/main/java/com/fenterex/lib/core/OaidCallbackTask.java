/*
 * Moves an OAID message onto the main thread and replays it, so onMessage takes its main-thread
 * branch.
 */
package com.fenterex.lib.core;

class OaidCallbackTask implements Runnable {
    final OaidCallback owner;
    final String oaid;

    OaidCallbackTask(OaidCallback owner, String oaid) {
        this.owner = owner;
        this.oaid = oaid;
    }

    @Override
    public void run() {
        owner.onMessage(oaid);
    }
}
