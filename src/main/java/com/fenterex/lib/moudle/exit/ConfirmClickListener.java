/*
 * Handles the positive button of ExitApiTask's prompt by calling ExitHelper.exitGame with the
 * task's context and api; the dialog and button index are not read.
 */
package com.fenterex.lib.moudle.exit;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ExitApiTask owner;

    ConfirmClickListener(ExitApiTask exitApiTask) {
        owner = exitApiTask;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        ExitHelper.exitGame(owner.context, owner.api);
    }
}
