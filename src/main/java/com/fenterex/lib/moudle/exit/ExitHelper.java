/*
 * Entry points of the exit flow. simpleExit and defaultExit post the SDK's confirm prompts
 * (ExitConfirmTask, ExitApiTask) to the main thread, platformExit hands over to the platform's own
 * exit, exit posts the SDK's exit page (LSExitDialog), and exitGame tells the game to quit.
 */
package com.fenterex.lib.moudle.exit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.LSExitDialog;

public class ExitHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void simpleExit(Context context) {
        mainHandler.post(new ExitConfirmTask(context));
    }

    public static void defaultExit(Context context, ILSApi api) {
        mainHandler.post(new ExitApiTask(context, api));
    }

    public static void platformExit(Context context, ILSApi api) {
        api.exit(context);
    }

    /**
     * Shows LSExitDialog through its two-argument constructor, the one that keeps the context
     * its onCreate sizes the window with.
     */
    public static void exit(final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new LSExitDialog(context, ResourceUtils.getLayoutId(context, "ls_view_dialog_exit")).show();
            }
        });
    }

    /**
     * Removes the platform's float (when a platform exists) and reports exit to the game's
     * listener.
     */
    static void exitGame(Context context, ILSApi api) {
        Logger.i("ExitHelper exitGame()");
        if (api != null) {
            api.destroyFloat(context);
        }
        CoreData.getInstance().getListener().exit();
    }
}
