/*
 * Runnable posted by FloatCheckTask that calls init on the service's floatWindowManager with the
 * application context, once for every tick whose show check passes.
 */
package com.fenterex.lib.moudle.login.view.popview;

class FloatShowTask implements Runnable {
    final FloatCheckTask checkTask;

    FloatShowTask(FloatCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        checkTask.service.floatWindowManager.init(checkTask.service.getApplicationContext());
    }
}
