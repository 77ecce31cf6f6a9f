/*
 * Runnable posted by JsBridge for a hide request; it calls the same dismiss as CloseViewTask.
 */
package com.fenterex.lib.utils;

class HideViewTask implements Runnable {
    final JsBridge bridge;

    HideViewTask(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public void run() {
        bridge.callback.dismiss();
    }
}
