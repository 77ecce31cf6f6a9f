/*
 * Shows a modal dialog with a progress layout and a text message, looked up by resource name at
 * runtime. Callers normally use a static show() helper, which builds the dialog, stores the
 * message, sets cancelability and shows it. The layout is inflated only in onCreate, which runs on
 * first show, so setMessage stores the text in a field and onCreate applies any text stored
 * earlier.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.WindowUtils;

public class ProgressDialog extends Dialog {

    private CharSequence mMessage;
    /**
     * Null until onCreate inflates the layout, so setMessage must check it before writing.
     */
    TextView textView;
    /**
     * Kept for the resource-id lookups in onCreate; every constructor assigns it.
     */
    private Context context;

    public ProgressDialog(Context context) {
        // Uses the theme resolved by name "LSDialogStyle.Progress" instead of a caller-supplied
        // one.
        this(context, ResourceUtils.getStyleId(context,"LSDialogStyle.Progress"));
        this.context = context;
    }


    ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    /**
     * Resolves the string resource and shows a non-cancelable dialog.
     */
    public static ProgressDialog show(Context context, int resId) {
        return show(context, context.getResources().getString(resId), false);
    }

    public static ProgressDialog show(Context ct, CharSequence text) {
        return show(ct, text, false);
    }

    public static ProgressDialog show(Context ct, CharSequence message,
                                      boolean cancelable) {
        // Showing here triggers onCreate, which applies the message stored just before.
        ProgressDialog dialog = new ProgressDialog(ct);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "ls_progress_dialog"), null);
        textView = (TextView) view.findViewById(ResourceUtils.getId(context, "msg"));
        // A message set before the view existed is applied now
        if (!TextUtils.isEmpty(mMessage)) {
            setMessage(mMessage);
        }
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Always stores the message, but updates the view only when it exists and the text is
     * non-empty; a null or empty message leaves the old text visible.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (!TextUtils.isEmpty(mMessage) && textView!=null) {
            this.textView.setText(mMessage);
        }
    }

    @Override
    public void show() {
        // Keeps the WindowUtils calls in this order: one before the window is shown, two after.
        WindowUtils.prepareForShow(getWindow());
        super.show();
        WindowUtils.applyAfterShow(getWindow());
        WindowUtils.finishAfterShow(getWindow());
    }
}
