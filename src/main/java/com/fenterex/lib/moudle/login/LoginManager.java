/*
 * Lazily created singleton that starts the login flow and sends login and register requests.
 * showLoginEntry chooses between the quick-login dialog and the login/register screen based on
 * stored prefs and account history. Each request method hands SdkApi a callback object. That
 * callback routes the server reply into LoginResultHandler, with the flags that pick the register,
 * token-login or password-login branch.
 */
package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.FastLogDialog;
import com.fenterex.lib.web.Navigator;

import java.util.List;

public class LoginManager {
    /**
     * Set on the first getInstance call; createInstance checks again under the class lock, so only
     * the first caller to get the lock constructs it.
     */
    private static LoginManager instance;
    public Context context;

    public static LoginManager getInstance() {
        if (instance == null) {
            return createInstance();
        } else {
            return instance;
        }
    }

    private static LoginManager createInstance() {
        synchronized (LoginManager.class) {
            if (instance == null)
                instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 本地有可用账号时显示快速登录对话框，否则跳到登录注册界面。
     */
    public void showLoginEntry(Context context) {

        Logger.d("LoginManager-->isUpdateGame=" + SDKConstants.enableStats);
        // Nothing is shown while SDKConstants.enableStats is true, the flag the log line calls
        // isUpdateGame.
        if (!SDKConstants.enableStats) {
            FastLogDialog dialog;
            String account = LoginPrefs.getLoginAccount(context);
            String pwd = LoginPrefs.getLoginPwd(context);
            if (!"".equals(account) && !"".equals(pwd) && LoginPrefs.isLoginAuto(context)) {
                //快速登录
                dialog = new FastLogDialog(context);
            } else {
                List<LSUser> accounts = AccountHistory.getAccounts(context);
                // Goes to the login screen when an account is stored but lacked a password or
                // auto-login, or when history is null or empty. Otherwise the last history entry
                // becomes the current login: e.g. with no stored account and three saved users,
                // the third user's account and password are written to prefs and the quick dialog
                // opens.
                if (!"".equals(account) || accounts == null || accounts.size() <= 0) {
                    //注册登录
                    Navigator.goLoginRegister(context, LoginRegisterActivity.VIEW_LOGIN);
                    return;
                } else {
                    LoginPrefs.setLoginAccount(context, accounts.get(accounts.size() - 1).getAccount());
                    LoginPrefs.setLoginPwd(context, accounts.get(accounts.size() - 1).getPassword());
                    dialog = new FastLogDialog(context);
                }
            }
            // The dialog cannot be dismissed with back or an outside touch.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 请求注册
     */
    public void requestRegister(final Context context, String password, final LoginRegisterActivity activity) {
        // RegisterCallback passes isRegister true with this activity, so on success the screen
        // switches to its register-success view.
        SdkApi.getInstance().sendRegister(context, password, new RegisterCallback(this, context, password, activity));
    }

    /**
     * 令牌登录
     */
    public void requestQuickLogin(Context context, String account, String token) {
        // QuickLoginCallback supplies no account or password, so the handler uses the returned uid
        // as the account and sets SDKConstants.enableTracking.
        SdkApi.getInstance().sendTokenLogin(context, account, token, new QuickLoginCallback(this, context));
    }

    /**
     * 令牌登录，完成后再回调callback
     */
    public void requestLoginWithCallback(Context context, String account, String password, Callback callback) {
        // The password argument is sent as the token; the reply is handled like a quick login and
        // then forwarded to callback.
        SdkApi.getInstance().sendTokenLogin(context, account, password, new ForwardingCallback(this, context, callback));
    }

    /**
     * 账号密码登录
     */
    public void requestLogin(Context context, String username, String password, LoginRegisterActivity activity) {
        // isRegister false makes the handler keep this username as the account, report success to
        // the SDK listener and finish activity.
        SdkApi.getInstance().sendLogin(context, username, password, new PasswordLoginCallback(this, context, username, password, activity));
    }
}
