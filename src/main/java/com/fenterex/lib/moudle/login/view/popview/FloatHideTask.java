/*
 * Runnable posted by FloatCheckTask that asks the service's floatWindowManager to hide the
 * floating view.
 */
package com.fenterex.lib.moudle.login.view.popview;

class FloatHideTask implements Runnable {
    final FloatCheckTask checkTask;

    FloatHideTask(FloatCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        checkTask.service.floatWindowManager.hideFloatView();
    }
}
