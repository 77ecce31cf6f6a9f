/*
 * Full-window splash dialog whose background depends on orientation and which back presses and
 * outside touches cannot cancel. onCreate picks the portrait or landscape drawable, applies it,
 * and posts a DismissRunnable to run after durationSeconds. The DismissListener set through
 * setListener is how GameInitializer resumes startup when the splash ends.
 */
package com.fenterex.lib.moudle.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.WindowUtils;

import java.lang.ref.WeakReference;

public class SplashDialog extends Dialog {
    /**
     * Held in seconds and converted to milliseconds in onCreate.
     */
    private int durationSeconds = 3;
    private boolean skipDismiss = false;

    DismissListener listener;

    public SplashDialog(Context context, int durationSeconds) {
        super(context, ResourceUtils.getStyleId(context, "LSDialogStyle.Common"));
        this.durationSeconds = durationSeconds;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read once at creation, so rotating afterwards keeps the drawable chosen
        // here.
        int bg = DensityUtil.isPortrait(getContext()) ? ResourceUtils.getDrawableId(getContext(), "ls_splash_port") :
                ResourceUtils.getDrawableId(getContext(), "ls_splash_land");
        if (getWindow() != null) {
            WindowUtils.applyStyle(getWindow());
            getWindow().setBackgroundDrawableResource(bg);
        } else {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(layout);
            layout.setBackgroundResource(bg);
        }
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        if (!skipDismiss) {
            this.dismiss();
        }
        Handler handler = new WeakReference<>(new Handler()).get();
        // Multiplying by 1000 converts to milliseconds; with the 3 that startSplash passes, the
        // runnable runs after 3000 ms.
        handler.postDelayed(new DismissRunnable(this), durationSeconds * 1000);
    }
}
