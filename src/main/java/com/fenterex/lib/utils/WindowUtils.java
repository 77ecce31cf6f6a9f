/*
 * Sets window flags for full-screen activities and dialogs: a non-focusable flag that is toggled
 * around show(), and a fixed set of system UI visibility flags that hide the status and navigation
 * bars. Most public methods are one-line aliases for one of three core steps (beforeShow,
 * applyImmersive, afterShow), so a change to a core step reaches every alias that calls it.
 */
package com.fenterex.lib.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏（沉浸式）窗口处理。对话框在 show() 前先设为不可获取焦点，这样显示时不会唤出系统栏；
 * show() 后设置沉浸式标志，再恢复焦点。
 */
public class WindowUtils {

    /**
     * STICKY lets a swipe reveal the bars briefly and then hide them again without clearing these
     * flags. The LAYOUT_ flags lay content out as if the bars were hidden, so the content does not
     * move when the bars appear.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** show() 之前：窗口暂不获取焦点 */
    public static void beforeShow(Window window) {
        // Passing the same bit as both value and mask sets only that bit and leaves the window's
        // other flags unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** 隐藏状态栏和导航栏 */
    public static void applyImmersive(Window window) {
        window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /** show() 之后：恢复焦点 */
    public static void afterShow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** Activity 的全屏窗口 */
    public static void initWindow(Window window) {
        // FLAG_FULLSCREEN hides the status bar at window level, on top of the decor view flags set
        // next.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyImmersive(window);
    }

    public static void prepareForShow(Window window) {
        beforeShow(window);
    }

    public static void prepareWindow(Window window) {
        beforeShow(window);
    }

    public static void beforeDialogShow(Window window) {
        beforeShow(window);
    }

    public static void applyStyle(Window window) {
        applyImmersive(window);
    }

    public static void applyAfterShow(Window window) {
        applyImmersive(window);
    }

    public static void applyWindowStyle(Window window) {
        applyImmersive(window);
    }

    public static void finishAfterShow(Window window) {
        afterShow(window);
    }

    public static void adjustWindowSize(Window window) {
        afterShow(window);
    }

    public static void afterDialogShow(Window window) {
        afterShow(window);
    }
}
