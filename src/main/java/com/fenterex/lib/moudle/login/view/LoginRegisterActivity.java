/*
 * Hosts the login, registration and registration-success screens in one content layout, swapping
 * them by view id and keeping the current one in viewState, which decides how back is handled.
 * onCreate picks the first screen from an intent extra. The success screen starts a storage
 * permission check whose result comes back through onRequestPermissionsResult. dispatchTouchEvent
 * watches every touch for a four-finger gesture that opens a debug dialog, and onResume can refill
 * the login fields once when debug mode is flagged.
 */
package com.fenterex.lib.moudle.login.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.moudle.login.presenter.LoginPresenter;
import com.fenterex.lib.moudle.login.presenter.RegisterPresenter;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.SaveUtils;
import com.fenterex.lib.utils.WindowUtils;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.DebugDialog;

public class LoginRegisterActivity extends Activity {
    public static int VIEW_LOGIN = 1;
    public static int VIEW_REGISTER = 2;
    public static int VIEW_REGISTER_SUCCESS = 3;
    public static String EXTRA_VIEW_STATE = "view_state";
    RegisterSuccessView registerSuccessView;
    private ViewGroup contentLayout;
    private LoginView loginView;
    private RegisterView registerView;
    private int viewState;
    /**
     * Highest pointer count seen in the current touch sequence; a value above 4 blocks the debug
     * gesture until the last finger lifts.
     */
    private int pointerMax;
    /**
     * Start Y of each of the four fingers; 0 in the first slot means no start has been recorded
     * yet.
     */
    private float[] touchStartY = {0, 0, 0, 0};
    private long touchStartTime;
    private DebugDialog debugDialog;

    /**
     * Vertical distance in pixels that each finger must travel for the debug gesture.
     */
    private int moveThreshold = 500;

    /**
     * Reuses one dialog per activity and does not show it a second time while it is open.
     */
    private void showDebugDialog() {
        if (debugDialog == null) {
            debugDialog = new DebugDialog(this);
        }
        if (!debugDialog.isShowing()) {
            debugDialog.show();
        }
    }

    /**
     * 重置y坐标
     *
     * @param ys y坐标
     */
    private void resetTouchY(float[] ys) {
        for (int index = 0; index < ys.length; index++) {
            ys[index] = 0;
        }
    }

    /**
     * 切换视图
     *
     * @param viewId 视图id
     */
    public void switchView(int viewId) {
        // Returns early when called before onCreate has found the content layout.
        if (this.contentLayout == null) {
            return;
        }
        // 移除所有view
        this.contentLayout.removeAllViews();
        if (viewId == VIEW_LOGIN) {
            // 登陆
            loginView = new LoginView(this);
            // The login screen is driven by RegisterPresenter and the registration screen by
            // LoginPresenter. Each switch builds a fresh view and presenter, so text typed into an
            // earlier view is not kept.
            loginView.setPresenter(new RegisterPresenter(this, this));
            contentLayout.addView(loginView);
        } else if (viewId == VIEW_REGISTER) {
            // 注册
            registerView = new RegisterView(this);
            registerView.setPresenter(new LoginPresenter(this, this));
            contentLayout.addView(registerView);
        } else if (viewId == VIEW_REGISTER_SUCCESS) {
            // 注册成功
            registerSuccessView = new RegisterSuccessView(this);
            contentLayout.addView(registerSuccessView);
            // post runs the permission check after this call returns and the view is attached.
            // registerSuccessView is assigned first because the runnable reads it.
            registerSuccessView.post(new StoragePermissionRunnable(LoginRegisterActivity.this));
        }
        // Set even for an unknown id, in which case the layout is simply left empty.
        viewState = viewId;
    }

    /*
     * 四指按住超过3秒并纵向滑动超过阈值时打开调试对话框
     *
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (this.pointerMax < pointerCount) {
            this.pointerMax = pointerCount;
        }
        try {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the start time and positions only when exactly four fingers are
                    // down, five were never reached, and no start has been recorded yet.
                    if (this.pointerMax <= 4 && pointerCount == 4 && this.touchStartY[0] == 0) {
                        this.touchStartTime = System.currentTimeMillis();
                        for (int i = 0; i < 4; ++i) {
                            this.touchStartY[i] = event.getY(i);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (this.pointerMax > 4) {
                        break;
                    }
                    // pointerCount still includes the finger being lifted, so this goes on when
                    // one of four fingers comes up.
                    if (pointerCount != 4) {
                        break;
                    }
                    long touchEndTime = System.currentTimeMillis();
                    long duration = touchEndTime - this.touchStartTime;
                    // Example: fingers held 3500 ms that each moved from y=200 to y=800 travel 600
                    // px, above 500, so the dialog opens. A hold of 3000 ms or less does nothing.
                    if (duration > 3000) {
                        // Setting 5 ends the gesture for this touch sequence whether or not the
                        // movement test passes, so the first qualifying lift decides it.
                        this.pointerMax = 5;
                        boolean[] exceeds = {false, false, false, false};
                        for (int i = 3; i > -1; --i) {
                            exceeds[i] = Math.abs(event.getY(i) - this.touchStartY[i]) > moveThreshold;
                        }
                        if (exceeds[0] && exceeds[1] && exceeds[2] && exceeds[3]) {
                            showDebugDialog();
                            // The event is consumed and not passed on to the views below.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_UP is the last finger leaving, so the tracking state is cleared for
                    // the next sequence.
                    if (pointerCount == 1) {
                        this.pointerMax = 0;
                        resetTouchY(this.touchStartY);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back only works on the login screen, where it first reports a cancelled login to the SDK
        // listener. On the register and success screens it is ignored.
        if (viewState != VIEW_REGISTER && viewState != VIEW_REGISTER_SUCCESS) {
            // 启动回调
            CoreData.getInstance().getListener().login(LSListener.CODE_CANCEL_LOGIN, "");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("LoginRegisterActivity onCreate()");

        WindowUtils.initWindow(this.getWindow());
        setContentView(ResourceUtils.getLayoutId(this, "ls_activity_login"));
        setFinishOnTouchOutside(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(android.R.id.content).setElevation(10.0f);
        }
        // contentLayout must be set before switchView, which does nothing while it is null.
        contentLayout = (ViewGroup) findViewById(ResourceUtils.getId(this, "layout_login_register_content"));
        this.viewState = getIntent().getIntExtra(LoginRegisterActivity.EXTRA_VIEW_STATE, LoginRegisterActivity.VIEW_LOGIN);
        switchView(this.viewState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used by StoragePermissionRunnable.
        if (requestCode == 4387) {
            try {
                TextView textView = (TextView) registerSuccessView.findViewById(ResourceUtils.getId(this, "tv_register_suc_tips"));

                CharSequence message;
                // An empty grantResults array throws here, and the catch leaves the tip text
                // unchanged.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When permission is granted, the save that StoragePermissionRunnable skipped
                    // while waiting for permission runs now.
                    SaveUtils.saveView(this, registerSuccessView);
                    message = getString(ResourceUtils.getStringId(this, ""));
                } else {
                    // The two-argument fromHtml exists only from API 24, so older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        message = Html.fromHtml(getString(ResourceUtils.getStringId(this, "ls_str_register_suc_noprmisstion_tis")), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        message = Html.fromHtml(getString(ResourceUtils.getStringId(this, "ls_str_register_suc_noprmisstion_tis")));
                    }
                }
                textView.setText(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Debug mode fills the login fields from LoginPrefs once. The flag is then cleared so
        // later resumes keep what the user typed.
        if (SDKConstants.enableDebugMode) {
            if (loginView != null) {
                String account = LoginPrefs.getLoginAccount(this);
                String pwd = LoginPrefs.getLoginPwd(this);
                Logger.w("LoginRegisterActivity--account:" + account);

                loginView.fillAccount(account, pwd);
            }
            SDKConstants.enableDebugMode = false;
        }
    }

}
