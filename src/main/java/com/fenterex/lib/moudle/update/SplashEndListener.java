/*
 * Attached to the SplashDialog by startSplash; when the splash is dismissed, it resumes startup by
 * calling initPlatform with the shared static listener.
 */
package com.fenterex.lib.moudle.update;

import com.fenterex.lib.utils.Logger;

class SplashEndListener implements DismissListener {
    final GameInitializer initializer;

    SplashEndListener(GameInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onDismiss() {
        Logger.d("splash end ...");
        initializer.initPlatform(SdkInitializer.listener);
    }
}
