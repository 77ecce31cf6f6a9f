/*
 * Opens the system overlay-permission settings screen for this app's package, using the action
 * string of Settings.ACTION_MANAGE_OVERLAY_PERMISSION. It is started from CoreData's context, and
 * any failure to start it is printed and ignored.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fenterex.lib.CoreData;

class OverlayPermissionListener implements DialogInterface.OnClickListener {
  final FloatWindowManager owner;

  OverlayPermissionListener(FloatWindowManager owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + owner.context.getPackageName()));
      CoreData.getInstance().getContext().startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
