/*
 * Checks how GameData.inflactBean maps a Properties set onto a GameData. It covers values read
 * from the app's "gamedata" file, the default for each absent key, null for null input, and a
 * NumberFormatException when a numeric key holds text.
 */
package com.fenterex.lib.model.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.fenterex.lib.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    @Test
    public void gamedataIsReadAbsentKeysTakeTheirDefaultsAndABadNumberThrows() {
        Context app = RuntimeEnvironment.getApplication();
        GameData game = GameData.inflactBean(app, DeviceInfo.readProperties(app, "gamedata"));
        assertEquals("1001", game.getAppid());
        assertEquals("1.1.0", game.getRefer());
        assertEquals(1, game.getIsSplashShow());

        GameData defaults = GameData.inflactBean(app, new Properties());
        assertEquals(1, defaults.getUsesdk());
        assertEquals("", defaults.getAppid());
        assertEquals("1.1.1.1", defaults.getRefer());
        assertEquals(1, defaults.isFixed);
        assertEquals(1, defaults.getUseSQExit());
        assertEquals(0, defaults.getIsSplashShow());
        assertNull(defaults.getGameId());
        assertFalse(defaults.getAdIsLeo());
        assertNull(GameData.inflactBean(app, null));

        Properties bad = new Properties();
        // isSplashShow is parsed as a number, so "yes" throws instead of taking the default.
        bad.setProperty("isSplashShow", "yes");
        assertThrows(NumberFormatException.class, () -> GameData.inflactBean(app, bad));
    }
}
