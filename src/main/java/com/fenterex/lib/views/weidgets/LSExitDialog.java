/*
 * Exit confirmation dialog sized by DensityUtil.getDialogSize. It offers three actions: the exit
 * button runs the exit sequence through LSCore, LoginPrefs and CoreData's listener; the close
 * button just closes; the gift button opens the gift view, or the login page for a signed-out
 * user, and then closes. Closing through pop first notifies the optional DialogDismissCallback.
 * setDismissListener can also hand in another dialog, which is dismissed when exit is chosen.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.web.Navigator;

import java.util.HashMap;

public class LSExitDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private View backBtn;
    private View exitBtn;
    private View giftBtn;
    private Dialog dialog;
    private Context mContext;
    private DialogDismissCallback dismissListener;
    private HashMap<String, Object> sizeMap = new HashMap();
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Static flag set to true when exit is chosen; nothing in this class resets it.
     */
    public static boolean isExit;

    public LSExitDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
        this.mContext = context;
    }

    /**
     * The layoutId argument is ignored. Both constructors keep the context that onCreate passes
     * to getDialogSize.
     */
    public LSExitDialog(Context context, int layoutId) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
        this.mContext = context;
    }

    private View findView(String id) {
        return this.rootView.findViewById(ResourceUtils.getViewId(this.getContext(), id));
    }

    /**
     * Notifies the callback first and dismisses afterwards.
     */
    private void pop() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

        this.dismiss();
    }

    public View getRootView() {
        return this.rootView;
    }

    public void hideFloat(Context context) {
    }

    protected void initView() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(ResourceUtils.getLayoutId(this.getContext(), "ls_view_dialog_exit"), null, false);
        LoginPrefs.setFloatState(this.getContext(), 2);
        this.exitBtn = this.findView("btn_exit_game");
        this.backBtn = this.findView("img_close");
        this.giftBtn = this.findView("layout_gift");
        this.exitBtn.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        this.giftBtn.setOnClickListener(this);
    }

    /**
     * The exit branch dismisses only the externally supplied dialog, not this one, and skips the
     * dismiss callback. Back and gift both end in pop, and clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == this.exitBtn) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            isExit = true;
            LSCore.getInstance().destroyFloat(this.getContext());
            // Clears the stored login token before the host listener's exit is called.
            LoginPrefs.setLoginToken(this.getContext(), "");
            CoreData.getInstance().getListener().exit();
            this.hideFloat(this.getContext());
        } else {
            if (v != this.backBtn) {
                if (v != this.giftBtn) {
                    return;
                }

                if (CoreData.getInstance().isLogin(this.getContext())) {
                    Navigator.goGiftView(this.getContext());
                } else {
                    Navigator.goLoginRegister(this.getContext(), LoginRegisterActivity.VIEW_LOGIN);
                }
            }

            this.pop();
        }
    }

    /**
     * The window size is set before super.onCreate. setContentView follows initView so that
     * rootView already exists. The back key and outside touches both cancel the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.sizeMap = DensityUtil.getDialogSize(this.mContext, 10, 5, 10, 4, "ExitDialog");
        this.dialogWidth = (Integer)this.sizeMap.get("width");
        this.dialogHeight = (Integer)this.sizeMap.get("height");
        lp.width = this.dialogWidth;
        lp.height = this.dialogHeight;
        this.getWindow().setAttributes(lp);
        super.onCreate(savedInstanceState);
        this.initView();
        this.setContentView(this.rootView);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * The dialog given here is the one dismissed on exit; the callback fires on back or gift
     * through pop.
     */
    public void setDismissListener(Dialog dialog, DialogDismissCallback callback) {
        this.dialog = dialog;
        this.dismissListener = callback;
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }
}
