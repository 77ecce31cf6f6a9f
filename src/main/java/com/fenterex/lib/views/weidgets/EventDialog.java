/*
 * Shows a web page in a dialog whose content is inflated by resource name, and lets the page
 * control the dialog through a JsBridge registered as "mengyou". The page can ask to show, dismiss
 * or lock the dialog. Flags set by orderDialog, regDialog and setOrderGo decide whether a dismiss
 * opens the pay page and whether a registration dialog's first show request is absorbed. Each show
 * styles the window through WindowUtils and plays a grow-in animation.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.DialogHelper;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ViewCallback;
import com.fenterex.lib.utils.WindowUtils;

public class EventDialog extends Dialog{

    private View rootView;
    private ProgressWebView webView;
    private String mUrl;

    boolean isRegDialog = false;//注册界面
    boolean isRegShow = false; //注册弹窗的首次显示请求是否已处理

    boolean isOrderDialog = false; //是否支付dialog
    boolean isOrderGo = false; // 是否前往支付
    public EventDialog(Context context) {
        super(context, ResourceUtils.getStyle(context, "LSNoTitleActivityDialog"));
    }

    /**
     * Scales rootView on both axes from 0.1 through 0.5 to 1 together over duration milliseconds;
     * show passes 700.
     */
    private void animation(int duration) {
        //属性动画，就是一个控件从小变大的变化
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(rootView, "scaleX", 0.1f, 0.5f, 1f);

        x.setDuration(duration);
        ObjectAnimator y = ObjectAnimator.ofFloat(rootView, "scaleY", 0.1f, 0.5f, 1f);
        y.setDuration(duration);

        set.playTogether(x, y);
        set.start();
    }


    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout(getContext(),
                "ls_notice_tp_dialog"), null, false);
        webView = rootView.findViewById(ResourceUtils.getId(getContext(), "ls_notice_webview"));

        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(webView, new ViewCallback() {
                @Override
                public void dismiss() {
                    // A pay dialog whose page set isOrderGo opens the pay notice page, clearing
                    // the flag first so a repeated dismiss does not open it again.
                    if (isOrderDialog && isOrderGo) {
                        isOrderGo = false;
                        DialogHelper.openNoticeActivity(CoreData.getInstance().getContext(), UrlConfig.URL_WEB_PAY);
                        SDKConstants.enableSplash = true;
                    }
                    EventDialog.this.dismiss();
                }

                @Override
                public void setCancelable(int cancelable) {
                    // The page passes 1 to lock the dialog; any other value makes it cancelable
                    // again.
                    EventDialog.this.setCancelable(cancelable != 1);
                }

                @Override
                public void show() {
                    // For a registration dialog only the first request is absorbed; later
                    // requests, and all requests on other dialogs, show the dialog.
                    if (isRegDialog && !isRegShow) {
                        isRegShow = true;
                    } else {
                        EventDialog.this.show();
                    }
                }
            }), "mengyou");

            webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
                @Override
                public void setGone() {
                }

                @Override
                public void setVisible() {
                }

                @Override
                public void closeWeb() {
                    dismiss();
                }

                @Override
                public void backToHome() {
                }

                @Override
                public void getWebTitle(String title) {

                }
            });
        }

        // A URL stored by setUrl before the dialog was created is loaded here, once webView
        // exists.
        if (!TextUtils.isEmpty(mUrl)) {
            upUrl(mUrl);
        }

    }

    /**
     * Must run after onCreate, because webView is only assigned in initView.
     */
    public void destroy() {
        webView.removeJavascriptInterface("mengyou");
        webView.destroy();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isOrderGo() {
        return isOrderGo;
    }

    public boolean isRegShow() {
        return isRegShow;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and dismisses the dialog only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Also locks the dialog at once; the page can change that later through the bridge.
     */
    public void orderDialog() {
        isOrderDialog = true;
        setCancelable(false);
    }

    public void regDialog() {
        isRegDialog = true;
    }

    public void setOrderGo(boolean orderGo) {
        isOrderGo = orderGo;
    }

    public void setRegShow(boolean regShow) {
        isRegShow = regShow;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void show() {
        WindowUtils.prepareWindow(getWindow());
        // On the first call super.show runs onCreate, so the content view exists before the window
        // is styled and sized.
        super.show();
        WindowUtils.applyWindowStyle(getWindow());
        WindowUtils.adjustWindowSize(getWindow());
        animation(700);
    }

    public void upUrl(String url) {
        // Blank URLs and calls before onCreate change nothing, not even mUrl; setUrl is the way to
        // queue a URL before creation.
        if (webView != null && !TextUtils.isEmpty(url)) {
            mUrl = url;
            webView.setWebViewLoadUrl(url, 50, false);

        }

    }
}
