/*
 * Routes RegisterView clicks: back returns to the login view, help and terms open web pages, and
 * register checks the password length before calling LoginPresenter.login.
 */
package com.fenterex.lib.moudle.login.view;

import android.text.TextUtils;
import android.view.View;

import com.fenterex.lib.utils.ToastUtil;

class RegisterViewClickListener implements View.OnClickListener {
    final RegisterView registerView;

    RegisterViewClickListener(RegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void onClick(View v) {
        if (v == this.registerView.backButton) {
            if (this.registerView.activity != null) {
                this.registerView.presenter.switchView(this.registerView.activity, LoginRegisterActivity.VIEW_LOGIN);
            }
        } else if (v == this.registerView.registerButton) {
            String pwd = this.registerView.pwdEdit.getText().toString();
            // Only length is checked here: 6 to 20 characters pass, so a 5-character password and
            // a 21-character one both get a toast and stop.
            if (TextUtils.isEmpty(pwd) || (pwd.length() < 6) || (pwd.length() > 20)) {
                ToastUtil.toast(this.registerView.getContext(),
                        "\u8bf7\u8f93\u51656~20\u4f4d\u7684\u5b57\u6bcd\u6216\u6570\u5b57\u4f5c\u4e3a\u5bc6\u7801");
                return;
            }
            // The presenter checks again for an empty field and for network access before sending
            // the request.
            this.registerView.presenter.login(this.registerView.pwdEdit);
        } else if (v == this.registerView.qaView) {
            this.registerView.presenter.openHelp();
        } else if (v == this.registerView.protocolView) {
            this.registerView.presenter.openService();
        }
    }
}
