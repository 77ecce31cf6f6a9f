/*
 * Receives messages from the OAID helper and, on the main thread, runs GameCore's second init
 * stage if it is still waiting for an OAID.
 */
package com.fenterex.lib.core;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.fenterex.lib.utils.LogCallback;

class OaidCallback implements LogCallback {
    final GameCore core;
    OaidCallback(GameCore core) {
        this.core = core;
    }

    @Override
    public void onMessage(@NonNull String message) {
        // Calls from other threads are reposted so init() always runs on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            core.mainHandle.post(new OaidCallbackTask(this, message));
        } else {
            if (core.isGetOaidInit) {
                core.init();
            }
        }
    }
}
