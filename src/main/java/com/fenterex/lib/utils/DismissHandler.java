/*
 * Handler that dismisses DialogHelper's shared progress dialog when it gets a message whose what
 * is 0. Any other code is ignored.
 */
package com.fenterex.lib.utils;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // A message can arrive before any dialog has been assigned.
                if (DialogHelper.progressDialog != null)
                    DialogHelper.progressDialog.dismiss();
                break;
        }

    }

}
