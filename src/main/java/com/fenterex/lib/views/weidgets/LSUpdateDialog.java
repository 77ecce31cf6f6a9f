/*
 * The update prompt opened by UpdateUtils.showUpdateDialog: shows the update message and, on
 * update, downloads the package into UpdateUtils' download folder with a progress bar
 * (UpdateDownloadTask keeps the finished length), then UpdateUtils.verifyAndInstall checks its MD5
 * and installs it. A file already downloaded in full installs at once. A forced update (need) has
 * no close button and ignores back and outside touches.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenterex.lib.moudle.update.UpdateUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;

import java.io.File;

public class LSUpdateDialog extends Dialog implements View.OnClickListener {
    private final boolean need;
    private final String msg;
    final String downUrl;
    private boolean downloaded;
    final File file;
    ProgressBar progressBar;
    private View updateBtn;
    private View closeBtn;

    public LSUpdateDialog(Context context, boolean need, String msg, String downUrl) {
        this(context, need, msg, downUrl, false,
                new File(UpdateUtils.getDownloadDir(context) + UpdateUtils.getFileName(context, downUrl)));
    }

    public LSUpdateDialog(Context context, boolean need, String msg, String downUrl, boolean downloaded, File file) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
        this.need = need;
        this.msg = msg;
        this.downUrl = downUrl;
        this.downloaded = downloaded;
        this.file = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "ls_dialog_update"));
        ((TextView) findViewById(ResourceUtils.getId(getContext(), "ls_update_msg"))).setText(msg);
        progressBar = findViewById(ResourceUtils.getId(getContext(), "ls_update_progress"));
        updateBtn = findViewById(ResourceUtils.getId(getContext(), "ls_update_ok"));
        closeBtn = findViewById(ResourceUtils.getId(getContext(), "ls_update_close"));
        updateBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        closeBtn.setVisibility(need ? View.GONE : View.VISIBLE);
        setCancelable(!need);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        } else if (v == updateBtn) {
            if (downloaded) {
                install();
            } else {
                updateBtn.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                new UpdateDownloadTask(this).executeAsync();
            }
        }
    }

    /**
     * A file that fails the MD5 check is deleted by verifyAndInstall, so the next press downloads
     * it again.
     */
    private void install() {
        UpdateUtils.verifyAndInstall(true, getContext(), file);
        downloaded = file.exists();
    }

    void onDownloadEnd(boolean success) {
        updateBtn.setEnabled(true);
        if (success) {
            downloaded = true;
            install();
        } else {
            ToastUtil.toast(getContext(), "下载失败，请重试");
        }
    }
}
