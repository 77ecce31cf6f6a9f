/*
 * Modal update prompt. onCreate drops the title bar, sizes the window from
 * DensityUtil.getDialogSize, then inflates the tips layout. Back only dismisses, while continue
 * dismisses and then asks the DialogCallback to start the update. Touches outside the dialog do
 * not close it.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.ResourceUtils;

import java.util.HashMap;

public class LSDialogTips extends Dialog implements View.OnClickListener {
    private DialogCallback dialogCallback;
    private Context context;
    private View rootView;
    private View closeBtn;
    private View startBut;
    /**
     * Replaced in onCreate by the map that getDialogSize returns, which must contain Integer
     * entries "width" and "height".
     */
    private HashMap<String, Object> sizeMap = new HashMap();
    private int dialogWidth;
    private int dialogHeight;

    public LSDialogTips(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
        this.context = context;
    }

    private View findView(String id) {
        return this.rootView.findViewById(ResourceUtils.getViewId(this.getContext(), id));
    }

    private void initView() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(ResourceUtils.getLayoutId(this.getContext(), "ls_view_dialog_update_tips"), null, false);
        this.closeBtn = this.findView("tips_back");
        this.startBut = this.findView("tips_continue");
        this.closeBtn.setOnClickListener(this);
        this.startBut.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(this.rootView);
    }

    @Override
    public void onClick(View v) {
        if (v == this.closeBtn) {
            this.dismiss();
        }

        if (v == this.startBut) {
            this.dismiss();
            // setUpdateCallback must have been called before the user presses continue, because
            // the callback is invoked without a null check.
            this.dialogCallback.startUpdate();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.sizeMap = DensityUtil.getDialogSize(this.context, 10, 6, 10, 6, "NoticeDialog");
        this.dialogWidth = (Integer)this.sizeMap.get("width");
        this.dialogHeight = (Integer)this.sizeMap.get("height");
        lp.width = this.dialogWidth;
        lp.height = this.dialogHeight;
        this.getWindow().setAttributes(lp);
        // The window size is applied before super.onCreate, and the content view is set afterwards
        // in initView.
        super.onCreate(savedInstanceState);
        this.initView();
    }

    public void setUpdateCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    /**
     * Implemented by the caller to begin the update after the user confirms.
     */
    public interface DialogCallback {
        void startUpdate();
    }
}
