/*
 * Implemented by the view that hosts the WebView. JsBridge tasks call show and dismiss on the main
 * thread, and setCancelable is called on the bridge thread.
 */
package com.fenterex.lib.utils;

public interface ViewCallback {
    void dismiss();

    void setCancelable(int cancelable);

    void show();
}
