/*
 * Singleton that drives the startup sequence. start marks the float state, runs the inherited
 * init, then sends the init request. InitCallback parses the reply and, on code 0, posts
 * startSplash. startSplash shows a three-second SplashDialog or goes straight to initPlatform,
 * which reports the outcome to the state listener.
 */
package com.fenterex.lib.moudle.update;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;

public class GameInitializer extends SdkInitializer {
    private static GameInitializer instance;

    public static GameInitializer getInstance() {
        return instance == null ? createInstance() : instance;
    }

    synchronized void initPlatform(LSListener listener) {
        Logger.d("初始化平台代码");
        // A stored login code of "0" reports onInitFinished, and any other value reports
        // onSplashEnd. stateListener must be set before this runs, or the call throws a
        // NullPointerException.
        if (LoginPrefs.getLoginCode(GameCore.sdkCommonParams.mContext).equals("0")) {
            stateListener.onInitFinished();
        } else {
            stateListener.onSplashEnd();
        }
    }

    private static GameInitializer createInstance() {
        synchronized (GameInitializer.class) {
            if (instance == null) {
                instance = new GameInitializer();
            }
        }
        return instance;
    }

    final void startSplash() {
        String loginCode = LoginPrefs.getLoginCode(context);
        // Example: with login code "" or "1" and isSplashShow 1, the splash is shown and this
        // method returns. initPlatform then runs from SplashEndListener once the splash is
        // dismissed.
        if (TextUtils.isEmpty(loginCode) || !"0".equals(loginCode)) {
            if (gameData != null && gameData.getIsSplashShow() == 1) {
                SplashDialog dialog = new SplashDialog(context, 3);
                dialog.setListener(new SplashEndListener(this));
                dialog.show();
                return;
            }
        }
        initPlatform(listener);
    }

    private void requestInit(Context context) {
        SdkApi.getInstance().sendInit(this.context, new InitCallback(this, context));
    }

    public void start(Context context) {
        LoginPrefs.setFloatState(context, 1);
        // init does not set this field, so it is assigned here; requestInit sends this.context and
        // hands its argument to InitCallback.
        this.context = context;
        super.init(context);
        requestInit(context);
    }
}
