/*
 * Positive button of ExitConfirmTask's prompt: exits the game through ExitHelper.exitGame with
 * the platform, if one was made yet.
 */
package com.fenterex.lib.moudle.exit;

import android.content.DialogInterface;

import com.fenterex.lib.core.GameCore;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final ExitConfirmTask owner;

    ExitConfirmClickListener(ExitConfirmTask exitConfirmTask) {
        owner = exitConfirmTask;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        ExitHelper.exitGame(owner.context, GameCore.sdkapi);
    }
}
