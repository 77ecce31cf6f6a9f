/*
 * Loads game settings and shares them through static fields before any network init. init reads
 * the user and listener from CoreData, records the context (and the Activity when the context is
 * one), and parses the stored "gamedata" string into GameData, falling back to defaults. It then
 * copies flags into ConfigState and LoginPrefs, stores the GameData back in CoreData and builds
 * GameCore.sdkCommonParams. GameInitializer calls init before sending its init request, so parsing
 * code that reads sdkCommonParams.mContext depends on init having run first.
 */
package com.fenterex.lib.moudle.update;

import android.app.Activity;
import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.config.ChannelReader;
import com.fenterex.lib.config.ConfigState;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKCommonParamsBuilder;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.account.LoginPrefs;

public class SdkInitializer {
    /**
     * splashMode and exitMode are applied to the default GameData built when no stored game data
     * can be parsed.
     */
    private final int splashMode = 1;
    private final int exitMode = 1;
    private final int reportMode = 1;
    private final int loginMode = 1;

    private LSUser user;
    public Context context;
    /**
     * Static so that callbacks such as SplashEndListener can reach it without an instance; every
     * init call overwrites it.
     */
    public static LSListener listener;
    public SdkStateListener stateListener;
    public static GameData gameData;

    private void applyPortrait(boolean portrait) {
        ConfigState.portrait = portrait;
    }

    private void applyDebug(boolean debug) {
        ConfigState.enabled = debug;
    }

    public void init(Context context) {
        user = CoreData.getInstance().getUser();
        listener = CoreData.getInstance().getListener();
        CoreData.getInstance().setContext(context);

        if (context instanceof Activity) {
            CoreData.getInstance().setActivity((Activity) context);
        }

        gameData = GameData.inflactBean(context, DeviceInfo.readProperties(context, "gamedata"));

        // The defaults set only the splash and exit modes; other fields keep GameData's own
        // initial values.
        if (gameData == null) {
            gameData = new GameData();
            gameData.setIsSplashShow(splashMode);
            gameData.setUsePlatformExit(exitMode);
        }
        // ConfigState.enabled is rewritten on every init, so any debug value other than 1 clears
        // it. The portrait flag, by contrast, is only ever switched on here.
        if (gameData.getDebug() == 1) {
            applyDebug(true);
        } else {
            applyDebug(false);
        }
        if (gameData.getIsPortrait() == 1) {
            applyPortrait(true);
        }

        // The refer is saved only when non-empty, so a refer stored earlier survives game data
        // that lacks one.
        if (gameData.getRefer() != null && !"".equals(gameData.getRefer())) {
            LoginPrefs.setRefer(context, gameData.getRefer());
        }

        CoreData.getInstance().setGameData(gameData);
        // The common params take their refer from ChannelReader, not from the gamedata refer saved
        // above.
        GameCore.sdkCommonParams = new SDKCommonParamsBuilder()
                .setContext(context)
                .setRefer(ChannelReader.readChannel(context))
                .build();
    }

    public void setStateListener(SdkStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
