/*
 * Posted by InitCallback; once the delay elapses, it calls startSplash on the initializer that the
 * callback holds.
 */
package com.fenterex.lib.moudle.update;

class DelayedSplashTask implements Runnable {
    final InitCallback callback;

    DelayedSplashTask(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.initializer.startSplash();
    }
}
