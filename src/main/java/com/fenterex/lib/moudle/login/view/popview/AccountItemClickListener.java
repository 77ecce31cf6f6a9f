/*
 * Handles a tap on a row of the account popup. It closes the popup, then copies that row's saved
 * account and password into the two login fields. Rows are looked up by position in
 * owner.accounts, so that list must be the one the adapter displays.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.fenterex.lib.utils.Logger;

class AccountItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final EditText accountText;
  final EditText passwordText;
  final AccountDropdown owner;

  AccountItemClickListener(AccountDropdown owner, EditText accountText, EditText passwordText) {
    this.owner = owner;
    this.accountText = accountText;
    this.passwordText = passwordText;
  }

  @Override
  public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    // Dismissing also runs DropdownDismissListener, which sets the arrow back to its down image.
    if (owner.popupWindow != null) {
      owner.popupWindow.dismiss();
    }

    Logger.w("---initPopWindows---uid=" + owner.accounts.get(position).getAccount());

    accountText.setText(owner.accounts.get(position).getAccount());
    passwordText.setText(owner.accounts.get(position).getPassword());

    accountText.setGravity(Gravity.CENTER_VERTICAL);
    passwordText.setGravity(Gravity.CENTER_VERTICAL);
  }
}
