/*
 * Shows a full-screen dialog hosting a web page whose JavaScript can drive the dialog and a
 * floating window. create() stores the URL and forces creation, so onCreate inflates the layout
 * and starts loading before the caller shows it. The page reaches the dialog through a bridge
 * object whose callbacks show, dismiss or change cancelability, and toggle the floating window's
 * red point. Every show plays a scale-up animation, every dismiss half-hides the floating window,
 * and destroy() releases the web view and its bridge.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ViewCallback;
import com.fenterex.lib.utils.WindowUtils;

public class WelfareDialog extends Dialog {

    /**
     * Must be set before onCreate; an empty value means no web view is set up.
     */
    private String mUrl;
    private View rootView;
    private ProgressWebView webView;
    private boolean cancelable = true;

    public WelfareDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LSNoTitleActivityDialog"));
    }

    public static
    @Nullable
    WelfareDialog create(Context context, boolean cancelable, final String url) {

        // Returns null for a null context, so callers must check the result.
        if (context == null) return null;
        WelfareDialog dialog = new WelfareDialog(context);
        dialog.setCancelable(cancelable);
        dialog.cancelable = cancelable;
        dialog.setUrl(url);
        createDialog(dialog);
        return dialog;
    }

    /**
     * 适配SDK 5.0以下的全屏效果
     *
     * @param dialog dialog
     */
    private static void createDialog(final WelfareDialog dialog) {
        // On API 21 and up, create() runs onCreate without showing; -1 is MATCH_PARENT for both
        // width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
            Window window = dialog.getWindow();

            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Below API 21, the dialog is shown at 0 by 0 so creation happens unseen, dismissed on
            // a later pass of the message loop, then sized to fill the screen. getRootView is
            // non-null here because show() already ran onCreate.
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(0, 0);
            }
            dialog.show();
            dialog.getRootView().post(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            });
            if (window != null)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 配置动画
     *
     * @param time 时间
     */
    private void animation(int time) {
        // Scales both axes from 0.1 through 0.5 to 1 together; with the 700 passed from show(),
        // the whole zoom takes 700 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "scaleX", 0.1f, 0.5f, 1f).setDuration(time),
                ObjectAnimator.ofFloat(rootView, "scaleY", 0.1f, 0.5f, 1f).setDuration(time)
        );
        animatorSet.start();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(String id) {
        // Returns null if the id is absent from the layout; the cast is unchecked, so a wrong view
        // type fails only where the result is used.
        return (T) rootView.findViewById(ResourceUtils.getId(getContext(), id));
    }

    /**
     * 初始化View
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "ls_notice_tp_dialog"), null, false);
        //用户点击区域外，不关闭弹窗
        setCanceledOnTouchOutside(false);
        // Without a URL, webView stays null, so load, destroy and onBackPressed skip all web work.
        if (!TextUtils.isEmpty(mUrl)) {
            webView = findView("ls_notice_webview");
            // Only closeWeb acts, letting the page close the dialog; the other callbacks are
            // empty.
            webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
                @Override
                public void setGone() {

                }

                @Override
                public void setVisible() {

                }

                @Override
                public void backToHome() {

                }

                @Override
                public void getWebTitle(String title) {

                }

                @Override
                public void closeWeb() {
                    dismiss();
                }
            });
            load(mUrl);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void load(String url) {
        if (webView != null) {

            ViewCallback viewCallback = new ViewCallback() {
                @Override
                public void show() {
                   WelfareDialog.this.show();
                }

                @Override
                public void dismiss() {
                    WelfareDialog.this.dismiss();
                }

                @Override
                public void setCancelable(int cancel) {
                    // A value of 1 makes the dialog non-cancelable; any other value, such as 0 or
                    // 2, makes it cancelable.
                    WelfareDialog.this.setCancelable(cancel == 1 ? false : true);
                }
            };

            final JsBridge jsBridge = new JsBridge(webView, viewCallback) {
                @JavascriptInterface
                public void redPointImageIsIcon(int visible) {
                    Logger.d("welfare---js显示/去掉红点："+visible);
                    // 1 shows the red point, 0 hides it, other values are only logged.
                    if (visible == 1) {
                        FloatWindowManager.getInstance().showRedPoint();
                    } else if (visible == 0) {
                        FloatWindowManager.getInstance().hideRedPoint();
                    }
                }
            };
            // destroy() removes the bridge by this same name, so the two strings must stay equal.
            webView.addJavascriptInterface(jsBridge, "mengyou");
            webView.setWebViewLoadUrl(url, 50, false);
        }
    }

    public void destroy() {
        if (webView == null) {
            return;
        }
        // Removes the bridge before destroying the web view.
        webView.removeJavascriptInterface("mengyou");
        webView.destroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also runs for dismissals from the page, from closeWeb and from the pre-Lollipop creation
        // step.
        FloatWindowManager.getInstance().halfHide();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackPressed() {
        // The web view steps back while it has history; otherwise the base class cancels the
        // dialog when it is cancelable.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView because it builds rootView.
        initView();
        setContentView(rootView);
        //用户点击区域外，不关闭弹窗
        setCanceledOnTouchOutside(false);
        // Runs during creation with the value passed to create(); the page can still change it
        // later.
        setCancelable(cancelable);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void show() {
        WindowUtils.prepareForShow(getWindow());
        super.show();
        WindowUtils.applyAfterShow(getWindow());
        WindowUtils.finishAfterShow(getWindow());
        // Runs on every show, after the window handling.
        animation(700);
    }
}
