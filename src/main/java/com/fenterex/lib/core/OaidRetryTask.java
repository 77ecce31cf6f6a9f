/*
 * Runs 2000 ms after permissions when the OAID was still empty. It continues init only if
 * GameInitializer's context is still null, and clears the flag so a later OAID message skips
 * init().
 */
package com.fenterex.lib.core;

import com.fenterex.lib.moudle.update.GameInitializer;

class OaidRetryTask implements Runnable {
    final InitPermissionCallback permissionCallback;

    OaidRetryTask(InitPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void run() {
        if (GameInitializer.getInstance().context == null) {
            permissionCallback.core.isGetOaidInit = false;
            permissionCallback.core.init();
        }
    }
}
