/*
 * Shows the welfare dialog held by the callback when the float view's message queue runs it.
 */
package com.fenterex.lib.moudle.update;

class ShowDialogTask implements Runnable {
    final WelfareCallback callback;

    ShowDialogTask(WelfareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.show();
    }
}
