/*
 * Groups the dialogs held by DialogManager; INIT entries come from the init response's window
 * list.
 */
package com.fenterex.lib.moudle;

public enum DialogType {
    INIT,
    REGISTER,
    LOGIN,
    ORDER
}
