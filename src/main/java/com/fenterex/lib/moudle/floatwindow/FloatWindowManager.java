/*
 * Keeps one floating FloatWelfareView over the host activity as an attached-dialog window. The
 * first show creates the WindowManager, the view and the layout params, then posts the add to the
 * main thread. Later calls go through refreshView, which resets the view, half-hides it, restarts
 * its create animation and posts the add again. windowManager, floatView and layoutParams are
 * shared state: destroy clears all three and drops pending posts, so the next show rebuilds
 * everything. Most methods do nothing until show has run with a non-null activity.
 */
package com.fenterex.lib.moudle.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.fenterex.lib.views.weidgets.FloatWelfareView;

public class FloatWindowManager {
    /**
     * Bound to the main looper, so every add posted through postAddView runs on the UI thread
     * whatever thread calls show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Declared volatile so the double-checked lock in getInstance never publishes a partly built
     * instance.
     */
    private static volatile FloatWindowManager instance;
    private FloatWelfareView floatView;

    /**
     * Public so callers can move the window by editing these params and then calling updateLayout;
     * it is null after destroy.
     */
    public WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;

    private FloatWindowManager() {

    }

    /**
     * Worked example: with a window height of 1200 the view starts at x 0, y 200, measured from
     * the top-left because of the START|TOP gravity.
     */
    private WindowManager.LayoutParams createLayoutParams(Activity activity) {
        int x = 0;
        int y = FloatWelfareView.getWindowHeight(activity) / 6;
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        x, y,
                        LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.RGBA_8888);
        params.gravity = Gravity.START | Gravity.TOP;

        // The attached-dialog window type is tied to the activity through the window token of its
        // decor view.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        // From Android P the float window copies the activity's cutout mode, so both lay out the
        // same way around a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        return params;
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

    private void postAddView(FloatWelfareView view, WindowManager.LayoutParams params) {
        // Returns silently before show has set a WindowManager, or after destroy.
        if (windowManager == null) {
            return;
        }
        // 在主线程中添加视图
        handler.post(new AddViewRunnable(this,view,params));
    }

    // 复位
    private void refreshView() {
        // On the first show both fields are still null, so this returns and the creation branch in
        // show does the work.
        if (windowManager == null || floatView == null) {
            return;
        }
        // Any running animation is cancelled before initStatus resets the view; the re-add is
        // posted only after the view has been half-hidden and its create animation started.
        floatView.animate().cancel();
        floatView.initStatus();
        halfHide();
        floatView.startCreateAnimate();
        postAddView(floatView, layoutParams);
    }

    public void show(Activity activity, boolean removeTag, FloatListener viewListener) {
        // Synchronized on the instance so concurrent shows cannot both see floatView as null and
        // create two views.
        synchronized (this) {
            // Runs before the null-activity check, so an existing view is reset and re-added even
            // when activity is null.
            refreshView();
            if (activity == null) {
                return;
            }
            if (windowManager == null) {
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            }
            if (floatView == null) {
                floatView = new FloatWelfareView(activity);
                floatView.setListener(viewListener);
                floatView.setHalfHide(removeTag);
                // Params come from the first activity only; later shows with another activity
                // reuse them, including the first activity's token.
                layoutParams = createLayoutParams(activity);
                postAddView(floatView, layoutParams);
            }
        }
    }

    public void updateLayout() {
        if (windowManager == null) {
            return;
        }
        try {
            // Applies edits made to the public layoutParams; exceptions, for example when the view
            // is not attached yet because its add is still queued, are only logged.
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void halfHide() {
        if (floatView != null) {
            floatView.halfHideView();
        }
    }

    public boolean isAttached() {
        if (floatView == null) {
            return false;
        }
        return ViewCompat.isAttachedToWindow(floatView);
    }

    public void destroy() {
        if (floatView != null) {
            floatView.destroy();
        }
        if (windowManager != null) {
            // Checked before floatView is cleared, so the removal targets the current view.
            if (isAttached()) {
                try {
                    windowManager.removeViewImmediate(floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            floatView = null;
            layoutParams = null;
            windowManager = null;
            if (handler != null) {
                // Drops any AddViewRunnable still queued, so it cannot re-add a view after
                // destroy.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * The red-point methods do nothing until a view exists.
     */
    public void showRedPoint() {
        if (floatView != null) {
            floatView.upRedPoint(View.VISIBLE);
        }
    }

    public void hideRedPoint() {
        if (floatView != null) {
            floatView.upRedPoint(View.GONE);
        }
    }
}
