/*
 * Installs GameCore.sdkapi and reports initialization success to the registered listener.
 * onSplashEnd builds the platform through the subclass's getPlatform, while onInitFinished always
 * builds a CorePlatform; for LSCore both yield a CorePlatform.
 */
package com.fenterex.lib.core;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.moudle.update.SdkInitializer;
import com.fenterex.lib.moudle.update.SdkStateListener;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.utils.Logger;

class PlatformInitListener implements SdkStateListener {
    final GameCore core;

    PlatformInitListener(GameCore core) {
        this.core = core;
    }

    @Override
    public void onSplashEnd() {
        Logger.i("GameCore initSuccese()");
        GameCore.sdkapi = core.getPlatform(core.mContext, SdkInitializer.gameData, SdkInitializer.listener);
        CoreData.getInstance().getListener().init(LSListener.CODE_INIT_SUCCESS, "初始化成功！");
    }

    @Override
    public void onInitFinished() {
        Logger.i("GameCore initMYSDK()");
        GameCore.sdkapi = new CorePlatform(core.mContext, SdkInitializer.gameData, SdkInitializer.listener);
        CoreData.getInstance().getListener().init(LSListener.CODE_INIT_SUCCESS, "初始化成功！");
    }
}
