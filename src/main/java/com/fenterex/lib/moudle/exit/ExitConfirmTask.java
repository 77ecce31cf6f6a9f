/*
 * Builds and shows a non-cancelable exit confirmation dialog. Its confirm and cancel buttons each
 * get a listener holding this task, through which they reach context. Being a Runnable, it can be
 * posted to whichever thread may show dialogs.
 */
package com.fenterex.lib.moudle.exit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenterex.lib.utils.WindowUtils;

final class ExitConfirmTask implements Runnable {
    final Context context;

    ExitConfirmTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener click = new ExitConfirmClickListener(this);
        DialogInterface.OnClickListener cancel = new ExitCancelClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("您确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("确定", click)
                .setNegativeButton("取消", cancel)
                .create();
        // The window helpers are split around show(): beforeShow works on the created but hidden
        // window, while applyStyle and afterShow run once the dialog is showing. Keep that order
        // when editing.
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyStyle(dialog.getWindow());
        WindowUtils.afterShow(dialog.getWindow());
    }
}
