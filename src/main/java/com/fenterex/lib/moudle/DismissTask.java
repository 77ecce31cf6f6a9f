/*
 * Runnable that dismisses one dialog when run; DialogManager posts it to the dialog's root view,
 * so the dismissal waits until the current show has completed.
 */
package com.fenterex.lib.moudle;

import com.fenterex.lib.views.weidgets.EventDialog;

class DismissTask implements Runnable {
    final DialogManager manager;
    final EventDialog dialog;

    DismissTask(DialogManager manager, EventDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
