/*
 * Runnable posted by JsBridge to show the view through its callback.
 */
package com.fenterex.lib.utils;

class ShowViewTask implements Runnable {
    final JsBridge bridge;

    ShowViewTask(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public void run() {
        bridge.callback.show();
    }
}
