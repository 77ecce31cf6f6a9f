/*
 * Removes the manager's floating view from its window manager immediately when run, and prints and
 * swallows any exception so a failed removal does not reach the thread that ran it.
 */
package com.fenterex.lib.moudle.login.view.popview;

class FloatRemoveTask implements Runnable {
    final FloatWindowManager manager;
    final android.view.WindowManager windowManager;
    final FloatBtnView floatView;

    FloatRemoveTask(FloatWindowManager manager) {
        this.manager = manager;
        windowManager = manager.windowManager;
        floatView = manager.floatView;
    }

    @Override
    public void run() {
        try
        {
            windowManager.removeViewImmediate(floatView);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
