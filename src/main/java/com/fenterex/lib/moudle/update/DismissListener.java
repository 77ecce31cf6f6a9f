/*
 * DismissRunnable calls this after it has dismissed the splash dialog.
 */
package com.fenterex.lib.moudle.update;

public interface  DismissListener {
    void onDismiss();

}
