/*
 * Shows the same non-cancelable exit prompt, but also carries an ILSApi so the confirm listener
 * can pass both context and api to ExitHelper.exitGame. With setCancelable(false), back presses do
 * not close it, so only its two buttons can.
 */
package com.fenterex.lib.moudle.exit;

import android.app.AlertDialog;
import android.content.Context;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.WindowUtils;

final class ExitApiTask implements Runnable {
    final Context context;
    final ILSApi api;

    ExitApiTask(Context context, ILSApi api) {
        this.context = context;
        this.api = api;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("您确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("确定", new ConfirmClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this))
                .create();
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.applyStyle(dialog.getWindow());
        WindowUtils.afterShow(dialog.getWindow());
    }
}
