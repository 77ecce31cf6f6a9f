/*
 * Handles the actions of the account-and-password form: the help and forgotten-password web pages,
 * the saved-account dropdown, view switching and the login request. login rejects an empty
 * account, then an empty password, then a missing network, each with a toast. Only after all three
 * checks pass does it call LoginManager.requestLogin with the stored activity.
 */
package com.fenterex.lib.moudle.login.presenter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.moudle.login.LoginManager;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.AccountDropdown;
import com.fenterex.lib.utils.NetworkUtil;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.web.Navigator;

public class RegisterPresenter {
	private Context context;
	private LoginRegisterActivity activity;
	private AccountDropdown popView;

	public RegisterPresenter(Context context, LoginRegisterActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * 打开帮助和常见问题界面
	 */
	public void openHelp() {
		Navigator.goWebView(this.context, "", UrlConfig.URL_WEB_HELP);
	}

	/**
	 * 帐号下拉框
	 * 
	 * @param anchor
	 * @param etMail
	 * @param etPwd
	 */
	public void showPopView(View anchor, EditText etMail, EditText etPwd, ImageView indicator, View anchorView) {
		// A new dropdown is built on every call, so popView holds only the latest one and toggle
		// always acts on a fresh instance.
		this.popView = new AccountDropdown(this.context);
		this.popView.toggle(anchor, etMail, etPwd, indicator, anchorView);
	}

	/**
	 * 登录
	 * 
	 * @param etMail
	 * @param etPwd
	 */
	public void login(final EditText etMail, final EditText etPwd) {
		final String username = etMail.getText().toString();
		final String password = etPwd.getText().toString();

		if ("".equals(username) || username == "") {
			ToastUtil.toast(this.context, "");
			return;
		}

		if ("".equals(password) || password == "") {
			ToastUtil.toast(this.context, "");
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(this.context)) {
			ToastUtil.toast(this.context, "");
			return;
		}

		LoginManager.getInstance().requestLogin(this.context, username, password, this.activity);
	}

	public void switchView(LoginRegisterActivity activity, int viewId) {
		activity.switchView(viewId);
	}

	/**
	 * 忘记密码
	 * 
	 * @param email
	 */
	public void openForgetPassword(String email) {
		// The email is appended as is to the forgot-password URL, and the result goes through
		// UrlConfig.getUrlWithParams. An empty account gives the bare base URL.
		Navigator.goWebView(this.context, "", UrlConfig.getUrlWithParams(UrlConfig.URL_WEB_FORGET + email));
	}

}
