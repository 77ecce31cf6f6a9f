/*
 * Shows the registration password as plain text while the checkbox is checked and masks it
 * otherwise, keeping the cursor at the end of the text after each change.
 */
package com.fenterex.lib.moudle.login.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterView registerView;

    PasswordToggleListener(RegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.registerView.pwdEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        this.registerView.pwdEdit.setSelection(this.registerView.pwdEdit.getText().length());
    }
}
