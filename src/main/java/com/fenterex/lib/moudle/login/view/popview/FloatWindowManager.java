/*
 * Process-wide singleton that owns the floating button's overlay window. init keeps the first
 * context and WindowManager, records screenWidth, builds the LayoutParams once or restores the
 * last dragged position, then runs checkOverlayPermission. That either shows the button or prompts
 * for overlay permission. Adding and removing the view is posted to the main looper through
 * AddViewRunnable and RemoveViewRunnable, which read the package-visible windowManager, floatView
 * and params. release drops the view, params and window manager, so the next init rebuilds them.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.WindowUtils;
import com.fenterex.lib.utils.account.PrefsHelper;

public class FloatWindowManager {
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    FloatBtnView floatView;
    /**
     * Static and rewritten on every init; FloatBtnView.snapToEdge uses its half as the left/right
     * boundary.
     */
    public static int screenWidth;
    /**
     * lastX/lastY are updated on every updatePosition and applied by init only while params still
     * exist; after release, init starts again at 0,0.
     */
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Tied to the main looper, so view add and remove run on the UI thread whichever thread calls
     * in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Per instance, so the permission dialog appears at most once while this singleton lives.
     */
    private boolean firstPrompt = true;
    /**
     * volatile together with the second null check inside the lock keeps getInstance from exposing
     * a partly built instance.
     */
    private static volatile FloatWindowManager instance;
    Context context;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private void checkOverlayPermission() {
        // Before M, overlay permission is not checked at runtime, so the button is shown directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            showFloatView();
            return;
        }

        // Prompts only on the first check of this instance, and only while the stored
        // request_overLay_permission_tips flag is still true (default true).
        if (firstPrompt && PrefsHelper.getBoolean(context, "request_overLay_permission_tips", true)) {
            firstPrompt = false;
            AlertDialog.Builder builder;
            try {
                // The dialog asks the user to enable the floating window in settings. The positive
                // button opens the settings screen and the negative button only closes the dialog.
                builder = new AlertDialog.Builder(CoreData.getInstance().getContext()).setMessage("为提供更好游戏服务，请在设置中选择开启悬浮窗").setCancelable(false)
                    .setPositiveButton("去开启", new OverlayPermissionListener(this))
                    .setNegativeButton("取消", null);
                // The first prompt stores showRequestOverLayTipsNoPoint as true without adding the
                // button; later prompts find it true and add the "no more tips" button.
                if (PrefsHelper.getBoolean(context, "showRequestOverLayTipsNoPoint", false)) {
                    builder.setNeutralButton("不再提示", new NoMoreTipsListener(this));
                } else {
                    PrefsHelper.putBoolean(context, "showRequestOverLayTipsNoPoint", true);
                }
                AlertDialog dialog = builder.create();
                WindowUtils.beforeDialogShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyImmersive(dialog.getWindow());
                WindowUtils.afterDialogShow(dialog.getWindow());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the view only once and posts the add. If the view is already attached but hidden,
     * for example after a tap, scheduleAutoFade shows it again and restarts the fade timer.
     */
    private void showFloatView() {
        if (!isFloatViewAttached()) {
            if (floatView == null) {
                floatView = new FloatBtnView(context);
            }
            floatView.setWindowParams(params);
            handler.post(new AddViewRunnable(this));
        } else {
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.scheduleAutoFade();
            }
        }
    }

    public void init(Context context) {
        // Only the first non-null context and WindowManager are kept; later calls reuse them.
        if (this.context == null) {
            this.context = context;
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            if (params == null) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // Window type depends on API level; from O onward apps must use
                // TYPE_APPLICATION_OVERLAY for overlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.RGBA_8888;
                // Not focusable, so the overlay never takes key focus from the underlying app
                // window.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // Top-start gravity makes x and y offsets from the top-left corner, the same
                // origin as the positions FloatBtnView computes.
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = 0;
                params.y = 0;
            } else {
                params.x = lastX;
                params.y = lastY;
            }
            checkOverlayPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the position before applying it, so it is kept even if updateViewLayout fails, for
     * example when the view is not attached.
     */
    public void updatePosition(WindowManager.LayoutParams params) {
        try {
            lastX = params.x;
            lastY = params.y;
            windowManager.updateViewLayout(floatView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A view has a parent only while it is added to the window manager.
     */
    public boolean isFloatViewAttached() {
        return floatView != null && floatView.getParent() != null;
    }

    /**
     * Posts removal but keeps floatView, so showFloatView can add the same instance again.
     */
    public void hideFloatView() {
        if (windowManager != null && isFloatViewAttached()) {
            handler.post(new RemoveViewRunnable(this));
        }
    }

    /**
     * The removal task is only posted, while floatView, params and windowManager are cleared right
     * away. A later init therefore creates a new view and new params at 0,0.
     */
    public void release() {
        if (windowManager != null) {
            if (isFloatViewAttached()) {
                handler.post(new FloatRemoveTask(this));
                floatView.removeAllViews();
                floatView = null;
            }
            params = null;
            windowManager = null;
        }
    }
}
