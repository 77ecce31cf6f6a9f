/*
 * Negative button of ExitConfirmTask's prompt; closes it as CancelClickListener does.
 */
package com.fenterex.lib.moudle.exit;

class ExitCancelClickListener extends CancelClickListener {
    ExitCancelClickListener(ExitConfirmTask exitConfirmTask) {
        super(exitConfirmTask);
    }
}
