/*
 * Drives LSCore.exit on a launched game and checks which exit window appears and when the game is
 * told to exit. launch registers a proxy JyCallbackListener that records the name of each callback
 * the platform makes, so gameCalls lists them in order. exit() and click() idle the main looper
 * after each action so that work posted by the SDK has run before the test looks. Tests that
 * change static state, the platform-exit flag and GameCore.sdkapi, restore it in finally.
 */
package com.fenterex.lib.moudle.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.moudle.update.SdkInitializer;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.LSExitDialog;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;
import com.torlevel.gamesdk.JyPlatform;
import com.torlevel.gamesdk.open.JyCallbackListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ExitTest extends AppTestBase {
    private final List<String> gameCalls = new ArrayList<>();
    private UnityPlayerActivity activity;

    /** Launches the game and listens to what JyPlatform tells the game. */
    @Before
    public void launch() {
        activity = launchGame();
        // The handler records the method name and returns null for every call.
        JyPlatform.getInstance(activity, (JyCallbackListener) Proxy.newProxyInstance(JyCallbackListener.class.getClassLoader(),
                new Class[]{JyCallbackListener.class}, (proxy, method, args) -> gameCalls.add(method.getName()) ? null : null));
    }

    private Dialog exit() {
        LSCore.getInstance().exit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // This is the latest dialog Robolectric saw shown, whichever kind the exit path chose.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog prompt, int button) {
        // Each prompt in these tests carries the same confirmation text.
        assertEquals("您确定退出游戏吗？", shadowOf(prompt).getMessage());
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void platformExitPageTellsTheGameToExit() {
        int usePlatformExit = SdkInitializer.gameData.getUsePlatformExit();
        // A value of 1 selects the platform's LSExitDialog instead of the simple prompt.
        SdkInitializer.gameData.setUsePlatformExit(1);
        try {
            Dialog page = exit();
            assertTrue(page instanceof LSExitDialog && page.isShowing());
            page.findViewById(R.id.img_close).performClick();
            assertFalse(page.isShowing());
            assertEquals(List.of(), gameCalls);

            // A second exit call opens a fresh page, and its exit button reports exit to the game
            // once.
            exit().findViewById(R.id.btn_exit_game).performClick();
            assertEquals(List.of("exit"), gameCalls);
            assertTrue(LSExitDialog.isExit);

            // Even with the static isExit set, a newly built LSExitDialog can still be shown.
            LSExitDialog made = new LSExitDialog(activity);
            made.show();
            assertTrue(made.isShowing());
        } finally {
            SdkInitializer.gameData.setUsePlatformExit(usePlatformExit);
        }
    }

    @Test
    public void exitPromptsByState() {
        // the SDK's default prompt: cancel only closes it
        click((AlertDialog) exit(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(), gameCalls);
        // a login code of "0": the simple prompt
        LoginPrefs.setLoginCode(activity, "0");
        click((AlertDialog) exit(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("exit"), gameCalls);
        // no platform yet: the simple prompt as well
        LoginPrefs.setLoginCode(activity, "1");
        ILSApi platform = GameCore.sdkapi;
        GameCore.sdkapi = null;
        try {
            click((AlertDialog) exit(), DialogInterface.BUTTON_POSITIVE);
        } finally {
            GameCore.sdkapi = platform;
        }
        // Each positive click reported exit once, which gives two calls in all, and the cancel
        // click added none.
        assertEquals(List.of("exit", "exit"), gameCalls);
    }
}
