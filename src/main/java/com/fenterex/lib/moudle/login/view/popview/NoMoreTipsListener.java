/*
 * Handles the "no more tips" button: it closes the dialog and stores false under
 * request_overLay_permission_tips. checkOverlayPermission reads that flag, so the permission
 * prompt no longer appears.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.content.DialogInterface;

import com.fenterex.lib.utils.account.PrefsHelper;

class NoMoreTipsListener implements DialogInterface.OnClickListener {
  final FloatWindowManager owner;

  NoMoreTipsListener(FloatWindowManager owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    PrefsHelper.putBoolean(owner.context, "request_overLay_permission_tips", false);
  }
}
