/*
 * Result listener of the saved-account list, made by AccountDropdown. A chosen account
 * (AccountSelectListener's bundle) or the account left after a delete (AccountDeleteListener)
 * fills the two login fields; refreshView shows the register button again once fewer than ten
 * accounts remain.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenterex.lib.core.LSResultListener;

class AccountListListener implements LSResultListener {
    final AccountDropdown owner;
    final EditText accountText;
    final EditText passwordText;
    final View registerButton;

    AccountListListener(AccountDropdown owner, EditText accountText, EditText passwordText, View registerButton) {
        this.owner = owner;
        this.accountText = accountText;
        this.passwordText = passwordText;
        this.registerButton = registerButton;
    }

    /**
     * Reads the keys AccountSelectListener writes: the account under "uname" and the password
     * under its (empty) key.
     */
    @Override
    public void onSuccess(Bundle bundle) {
        refreshAccounInfo(bundle.getString("uname"), bundle.getString(""));
    }

    @Override
    public void refreshAccounInfo(String account, String password) {
        accountText.setText(account);
        passwordText.setText(password);
    }

    @Override
    public void refreshView() {
        registerButton.setVisibility(View.VISIBLE);
    }
}
