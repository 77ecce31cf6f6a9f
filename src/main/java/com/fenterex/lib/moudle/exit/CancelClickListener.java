/*
 * Negative button of the exit prompts (ExitApiTask's, and ExitConfirmTask's through
 * ExitCancelClickListener): only closes the dialog, and the game goes on.
 */
package com.fenterex.lib.moudle.exit;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final Runnable owner;

    CancelClickListener(Runnable exitTask) {
        owner = exitTask;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
    }
}
