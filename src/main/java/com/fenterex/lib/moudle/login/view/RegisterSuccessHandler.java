/*
 * Handles message 0 from EnterGameRunnable on the looper given at construction. It reports a
 * successful login with the saved uid to the SDK listener, finishes the activity, and then shows
 * every pending registration dialog.
 */
package com.fenterex.lib.moudle.login.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.EventDialog;

class RegisterSuccessHandler extends Handler {
    final RegisterSuccessView view;

    RegisterSuccessHandler(RegisterSuccessView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // The listener is notified even when the view has no host activity.
            CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_SUCCSSE, LoginPrefs.getLoginUid(view.context));
            if (this.view.activity != null) {
                this.view.activity.finish();

                SparseArray<EventDialog> dialogSparseArray = DialogManager.getInstance().getDialogs(DialogType.REGISTER);
                // Without registered dialogs of this type there is nothing more to do.
                if (dialogSparseArray == null) {
                    return;
                }
                for (int index = 0; index < dialogSparseArray.size(); ++index) {
                    EventDialog dialog = dialogSparseArray.valueAt(index);
                    // Each flagged dialog is shown once and its flag cleared, so a later message
                    // does not show it again.
                    if (dialog != null && dialog.isRegShow()) {
                        dialog.show();
                        dialog.setRegShow(false);
                    }
                }
            }
        }

    }

}
