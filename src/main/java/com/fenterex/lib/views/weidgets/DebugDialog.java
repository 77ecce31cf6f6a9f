/*
 * Builds a debug panel in code. Its buttons fire test registration and purchase reports to the
 * GDTUtil and AppLogHelper singletons, switch on the static ConfigState.enabled logging flag, and
 * close the panel. The view is built in onCreate after the constructor has stored isShowBack,
 * which decides whether a button that reopens the panel on the CoreData context is added. The back
 * key and outside touches cannot cancel the panel.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.applog.AppLogHelper;
import com.fenterex.lib.ad.gdt.GDTUtil;
import com.fenterex.lib.config.ConfigState;
import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.ResourceUtils;

public class DebugDialog extends Dialog implements View.OnClickListener {
    private Button closeBtn;
    private Button payBtn;
    private Button regBtn;
    private Button openLogDebugBtn;
    private Button showBackBtn;

    private boolean isShowBack;

    /**
     * Defaults to adding the reopen button.
     */
    public DebugDialog(@NonNull Context context) {
        this(context, true);
    }

    public DebugDialog(@NonNull Context context, boolean isShowBack) {
        super(context, ResourceUtils.getStyle(context, "LSNoTitleActivityDialog"));
        this.isShowBack = isShowBack;
    }

    private void initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dpToPx(getContext(), 20);
        root.setPadding(padding, padding, padding, padding);

        //注册上报
        regBtn = new Button(getContext());
        regBtn.setText("上报注册");
        regBtn.setOnClickListener(this);
        root.addView(regBtn);

        //付费上报
        payBtn = new Button(getContext());
        payBtn.setText("上报付费");
        payBtn.setOnClickListener(this);
        root.addView(payBtn);

        //分隔符
        TextView center = new TextView(getContext());
        center.setHeight(DensityUtil.dpToPx(getContext(), 60));
        center.setText("----------------");
        center.setGravity(Gravity.CENTER);
        center.setLines(1);
        center.setMaxLines(1);
        root.addView(center);

        //打开调试日志
        openLogDebugBtn = new Button(getContext());
        openLogDebugBtn.setText("打开logDebug");
        openLogDebugBtn.setOnClickListener(this);
        root.addView(openLogDebugBtn);

        // When isShowBack is false, showBackBtn stays null, and because a clicked view is never
        // null, its branch in onClick cannot match.
        if (isShowBack) {
            showBackBtn = new Button(getContext());
            showBackBtn.setText("显示到后面");
            showBackBtn.setOnClickListener(this);
            root.addView(showBackBtn);
        }

        //关闭
        closeBtn = new Button(getContext());
        closeBtn.setText("关闭");
        closeBtn.setOnClickListener(this);
        root.addView(closeBtn);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == regBtn) {
            GDTUtil.getInstance().logRegister();
            AppLogHelper.getInstance().onRegister("zhanghao", true);
            Toast.makeText(getContext(), "注册上报", Toast.LENGTH_LONG).show();
        } else if (v == payBtn) {
            // GDT is given a purchase value of 100 while AppLog gets 1; in each pair the value is
            // set before the purchase is logged.
            GDTUtil.getInstance().setPurchaseValue(100);
            GDTUtil.getInstance().logPurchase();
            AppLogHelper.getInstance().setPurchaseValue(1);
            AppLogHelper.getInstance().onPurchase(null, null, null, 1, "qianbao", "¥", true);
            Toast.makeText(getContext(), "付费上报", Toast.LENGTH_LONG).show();
        } else if (v == showBackBtn) {
            dismiss();
            // The replacement is built with isShowBack false, so the reopened panel has no reopen
            // button and the chain stops after one step.
            DebugDialog dialog = new DebugDialog(CoreData.getInstance().getContext(),false);
            dialog.show();
        } else if (v == openLogDebugBtn) {
            // The flag is static, so logging stays on for the rest of the process; the button is
            // hidden since pressing it again changes nothing.
            ConfigState.enabled = true;
            openLogDebugBtn.setVisibility(View.GONE);
        } else if (v == closeBtn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
