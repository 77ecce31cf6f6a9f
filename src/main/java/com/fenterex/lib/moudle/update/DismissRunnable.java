/*
 * Dismisses the SplashDialog if it is still showing, then notifies its listener either way.
 */
package com.fenterex.lib.moudle.update;

class DismissRunnable implements Runnable {
    final SplashDialog dialog;

    DismissRunnable(SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
