/*
 * Runnable that JsBridge posts to the main thread to dismiss the view through the bridge's
 * ViewCallback.
 */
package com.fenterex.lib.utils;

class CloseViewTask implements Runnable {
    final JsBridge bridge;

    CloseViewTask(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public void run() {
        bridge.callback.dismiss();
    }
}
