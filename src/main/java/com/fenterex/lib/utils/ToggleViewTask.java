/*
 * Runnable posted by JsBridge's contentNoticeView that maps a numeric state to a show or dismiss
 * call on the callback.
 */
package com.fenterex.lib.utils;

class ToggleViewTask implements Runnable {
    final JsBridge bridge;
    final int action;

    ToggleViewTask(JsBridge jsBridge, int act) {
        bridge = jsBridge;
        action = act;
    }

    @Override
    public void run() {
        // For example, 1 shows the view, 0 dismisses it, and 2 does nothing.
        if (action == 1) {
            bridge.callback.show();
        } else if (action == 0) {
            bridge.callback.dismiss();
        }
    }

}
