package com.fenterex.lib.moudle.update;

public interface SdkStateListener {
    void onSplashEnd();

    void onInitFinished();
}
