/*
 * The game's settings handed to JyPlatform.init: screen orientation, game type and icon.
 */
package com.torlevel.gamesdk.bean;

import android.graphics.drawable.Drawable;

public class JyPlatformSettings {
    private int screenOrientation;
    private int gameType;
    private Drawable gameIcon;

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameIcon(Drawable gameIcon) {
        this.gameIcon = gameIcon;
    }
}
