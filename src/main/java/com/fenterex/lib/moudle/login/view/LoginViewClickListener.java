/*
 * Routes clicks from LoginView by comparing the clicked view with that view's fields, and calls
 * the RegisterPresenter for each action. The password icon flips pwdVisible and swaps both the
 * text transformation and the icon.
 */
package com.fenterex.lib.moudle.login.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.fenterex.lib.utils.ResourceUtils;

class LoginViewClickListener implements View.OnClickListener {
    final LoginView view;

    LoginViewClickListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v == view.registerButton) {
            // Without a host activity there is nothing to switch, so the click is ignored.
            if (view.activity != null) {
                view.presenter.switchView(view.activity, LoginRegisterActivity.VIEW_REGISTER);
            }
        } else if (v == view.qaView) {
            view.presenter.openHelp();
        } else if (v == view.moreAccountView) {
            view.presenter.showPopView(view.accountLayout, view.accountEdit, view.pwdEdit, view.moreAccountView, view.registerButton);
        } else if (v == view.forgotPwdView) {
            // The account text is trimmed before it is added to the forgot-password URL.
            view.presenter.openForgetPassword(view.accountEdit.getText().toString().trim());
        } else if (v == view.loginButton) {
            // isInputValid shows its own toast. The presenter repeats the empty checks and adds a
            // network check.
            if (!view.isInputValid()) {
                return;
            }
            view.presenter.login(view.accountEdit, view.pwdEdit);
        } else if (v == view.togglePwdView) {
            // The state is read before it is flipped: a visible password is masked again, and a
            // hidden one is shown.
            if (view.pwdVisible) {
                view.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                view.togglePwdView.setImageResource(ResourceUtils.getDrawableId(view.getContext(), "ls_icon_hide_pwd"));
            } else {
                view.togglePwdView.setImageResource(ResourceUtils.getDrawableId(view.getContext(), "ls_icon_show_pwd"));
                view.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            view.pwdVisible = !view.pwdVisible;
        }
    }
}
