/*
 * Sets the arrow image back to the down drawable, found by name in the owner's package, whenever
 * the account popup closes: after a row tap, a touch outside or a toggle. A null arrow view is
 * allowed and skipped.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenterex.lib.utils.ResourceUtils;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
  final ImageView arrowView;
  final AccountDropdown owner;

  DropdownDismissListener(AccountDropdown owner, ImageView arrowView) {
    this.owner = owner;
    this.arrowView = arrowView;
  }

  @Override
  public void onDismiss() {
    if (arrowView != null) {
      int id = ResourceUtils.getIdentifier("ls_user_set_down_bg_down", "drawable", owner.context.getPackageName(), owner.context);
      arrowView.setImageResource(id);
    }
  }
}
