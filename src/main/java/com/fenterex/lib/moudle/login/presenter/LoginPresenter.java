/*
 * Handles the actions of the view that sets a password for a new account: opening the help and
 * service pages in a web view, switching views, and checking the password before asking
 * LoginManager to register. The context is used for toasts and web pages, while the activity is
 * passed on to LoginManager.
 */
package com.fenterex.lib.moudle.login.presenter;

import android.content.Context;
import android.widget.EditText;

import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.moudle.login.LoginManager;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.NetworkUtil;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.web.Navigator;

public class LoginPresenter {
	private Context context;
	private LoginRegisterActivity activity;

	public LoginPresenter(Context context, LoginRegisterActivity activity) {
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
	 * 开始注册
	 * 
	 * @param etPwd
	 */
	public void login(final EditText etPwd) {
		// An empty field stops here with a toast; the network check comes second, so an empty
		// password is reported even when the device is offline.
		final String password = etPwd.getText().toString();
		if ("".equals(password)) {
			ToastUtil.toast(this.context, "");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this.context)) {
			ToastUtil.toast(this.context, "");
			return;
		}

		LoginManager.getInstance().requestRegister(this.context, password, this.activity);
	}

	/**
	 * Acts on the activity passed in, not the one stored in this presenter.
	 */
	public void switchView(LoginRegisterActivity activity, int viewId) {
		activity.switchView(viewId);
	}

	/**
	 * 服务协议
	 */
	public void openService() {
		Navigator.goWebView(this.context, "", UrlConfig.URL_WEB_SERVICE);
	}

}
