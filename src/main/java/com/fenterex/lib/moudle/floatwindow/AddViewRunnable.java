/*
 * Runs on the main-thread handler posted by FloatWindowManager and re-attaches the floating view
 * to the manager's WindowManager with the given layout params, removing it first if it is already
 * attached.
 */
package com.fenterex.lib.moudle.floatwindow;

import android.support.v4.view.ViewCompat;
import android.view.WindowManager;

import com.fenterex.lib.views.weidgets.FloatWelfareView;

class AddViewRunnable implements Runnable {
    final FloatWindowManager manager;
    final FloatWelfareView view;
    final WindowManager.LayoutParams params;

    AddViewRunnable(FloatWindowManager manager, FloatWelfareView view, WindowManager.LayoutParams params) {
        this.manager = manager;
        this.view = view;
        this.params = params;
    }
    @Override
    public void run() {
        try {
            // Removing the view first keeps a second addView of the same view from failing when
            // refreshView posts it again.
            if (ViewCompat.isAttachedToWindow(view)) {
                manager.windowManager.removeViewImmediate(view);
            }
            manager.windowManager.addView(view, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
