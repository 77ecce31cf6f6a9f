/*
 * Runs on a worker thread started by the enter-game button and sends message 0 to the view's
 * handler, so the finishing work in RegisterSuccessHandler runs on that handler's looper.
 */
package com.fenterex.lib.moudle.login.view;

import android.os.Message;

/**
 * 进入游戏线程
 *
 */
class EnterGameRunnable implements Runnable {
    final RegisterSuccessView view;

    EnterGameRunnable(RegisterSuccessView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 0;
            this.view.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
