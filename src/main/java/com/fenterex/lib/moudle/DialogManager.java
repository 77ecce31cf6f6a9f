/*
 * Keeps one process-wide registry of EventDialog windows, grouped by DialogType and keyed inside
 * each group by an integer index. showDialog either builds a new dialog, gives it its
 * type-specific setup and sizes its window through adjustWindow, or pushes the new url into the
 * dialog already held for that type and index. destroyExceptInit and destroyAll destroy and cancel
 * the held dialogs. The map is a plain HashMap with no locking, so all calls belong on the thread
 * that owns the dialogs.
 */
package com.fenterex.lib.moudle;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenterex.lib.views.weidgets.EventDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DialogManager {

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * another thread never sees a partly built manager.
     */
    private static volatile DialogManager instance;
    /**
     * The outer key is the dialog type; the inner SparseArray maps the caller's index to its
     * dialog, so each type and index pair holds at most one dialog.
     */
    private Map<DialogType, SparseArray<EventDialog>> dialogs = new HashMap<>();

    private DialogManager() {}

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * On API 21 and later, create() builds the window without showing it, so its layout can be set
     * to match parent straight away. The older branch below needs a real show instead.
     */
    private void adjustWindow(EventDialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        } else {
            // older versions: show once at zero size so the window gets created, then dismiss it
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(0, 0);
            }
            dialog.show();
            // Posting the DismissTask, rather than dismissing at once, lets the show finish and
            // the window attach before it is hidden again.
            dialog.getRootView().post(new DismissTask(this, dialog));
            if (window != null) {
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Nullable
    public SparseArray<EventDialog> getDialogs(DialogType type) {
        return dialogs.get(type);
    }

    /**
     * Returns the newly created dialog, or null in these cases: context is null, url is empty, an
     * existing entry was only updated, or an exception was caught and printed. Example:
     * showDialog(ctx, INIT, 0, "a") followed by showDialog(ctx, INIT, 0, "b") creates one dialog,
     * then calls upUrl("b") on it and returns null the second time.
     */
    @Nullable
    public EventDialog showDialog(Context context, DialogType type, int index, String url) {
        EventDialog dialog = null;
        try {
            if (context != null && !TextUtils.isEmpty(url)) {
                if (!dialogs.containsKey(type)) {
                    dialog = new EventDialog(context);
                    dialog.setUrl(url);
                    // Only ORDER and REGISTER get a type-specific setup; INIT and LOGIN dialogs
                    // keep EventDialog's default.
                    if (type == DialogType.ORDER) {
                        dialog.orderDialog();
                    } else if (type == DialogType.REGISTER) {
                        dialog.regDialog();
                    }
                    adjustWindow(dialog);
                    SparseArray<EventDialog> array = new SparseArray<>();
                    array.put(index, dialog);
                    dialogs.put(type, array);
                } else {
                    SparseArray<EventDialog> array = dialogs.get(type);
                    // indexOfKey is negative for an absent index, so a new index under a known type
                    // adds a dialog beside the existing ones instead of replacing them.
                    if (array.indexOfKey(index) >= 0) {
                        array.get(index).upUrl(url);
                    } else {
                        dialog = new EventDialog(context);
                        dialog.setUrl(url);
                        if (type == DialogType.ORDER) {
                            dialog.orderDialog();
                        } else if (type == DialogType.REGISTER) {
                            dialog.regDialog();
                        }
                        adjustWindow(dialog);
                        array.put(index, dialog);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    /**
     * Destroys and cancels every dialog whose type is not INIT. Each such key is removed
     * through the iterator, which avoids a ConcurrentModificationException while walking keySet.
     */
    public void destroyExceptInit() {
        try {
            Iterator<DialogType> iterator = dialogs.keySet().iterator();
            while (iterator.hasNext()) {
                DialogType type = iterator.next();
                if (type != DialogType.INIT) {
                    SparseArray<EventDialog> values = dialogs.get(type);
                    int length = values.size();
                    for (int i = 0; i < length; i++) {
                        EventDialog dialog = values.valueAt(i);
                        // destroy() runs before cancel() for each dialog. An exception from any
                        // dialog ends the whole walk and leaves the remaining entries in the map.
                        dialog.destroy();
                        dialog.cancel();
                    }
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No type is skipped here. The map is cleared after the loop even if a dialog throws, so no
     * stale entries remain.
     */
    public void destroyAll() {
        try {
            Set<DialogType> types = dialogs.keySet();
            for (DialogType type : types) {
                SparseArray<EventDialog> values = dialogs.get(type);
                int length = values.size();
                for (int i = 0; i < length; i++) {
                    EventDialog dialog = values.valueAt(i);
                    dialog.destroy();
                    dialog.cancel();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialogs.clear();
    }
}
