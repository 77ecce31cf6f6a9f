/*
 * Ties a WelfareDialog to the float window: once the view is ready, a ShowDialogTask is posted to
 * that view so the dialog shows after the view's pending work. Closing the float window destroys
 * the dialog, and a null dialog makes both callbacks do nothing.
 */
package com.fenterex.lib.moudle.update;

import com.fenterex.lib.moudle.floatwindow.FloatListener;
import com.fenterex.lib.views.weidgets.FloatWelfareView;
import com.fenterex.lib.views.weidgets.WelfareDialog;

final class WelfareCallback implements FloatListener {
    final WelfareDialog dialog;

    WelfareCallback(WelfareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        if (dialog != null) {
            dialog.destroy();
        }
    }

    @Override
    public void onViewReady(FloatWelfareView view) {
        if (dialog != null) {
            view.post(new ShowDialogTask(this));
        }
    }
}
