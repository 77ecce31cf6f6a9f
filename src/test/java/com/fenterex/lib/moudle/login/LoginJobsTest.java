/*
 * Starts the SDK's login paths the way the game does, through LSCore.login, LoginManager and
 * LoginRegisterActivity, against the test server. It checks the requests sent, what LoginPrefs and
 * AccountHistory keep, and whether the game was told of the login. The static helpers are shared:
 * nextStarted drains Robolectric's started-activity queue, saved and save read and write the
 * account history, storeLogin prepares an automatic login, and gameLoggedIn reads the game's log.
 * server.passwords holds the uid and password pairs the server knows, server.tokens maps issued
 * tokens back to uids, and server.extras supplies extra answer fields for a path.
 */
package com.fenterex.lib.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.activitys.WebViewActivity;
import com.fenterex.lib.views.weidgets.FastLogDialog;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The SDK's login jobs, started as the game starts them. */
public class LoginJobsTest extends AppTestBase {

    @Before
    public void noUpdatePending() {
        // These static flags are shared by every test and are switched off before each one, so the
        // game starts with stats and splash disabled.
        SDKConstants.enableStats = false;
        SDKConstants.enableSplash = false;
    }

    /** The game's JyCallbackListener logs "登录成功" when it gets login(-2000). */
    static boolean gameLoggedIn() {
        return ShadowLog.getLogsForTag("eeeee").stream().anyMatch(item -> "登录成功".equals(item.msg));
    }

    static Intent nextStarted(Class<?> type) {
        // Each call consumes intents up to and including the first match; intents of other classes
        // taken on the way are lost, and null comes back once the queue is empty.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    static LSUser saved(String account) {
        // A linear search by account that returns the first match, or null when none is saved.
        for (LSUser user : AccountHistory.getAccounts(app())) {
            if (account.equals(user.getAccount())) {
                return user;
            }
        }
        return null;
    }

    static void save(String account, String password) {
        LSUser user = new LSUser();
        user.setAccount(account);
        user.setPassword(password);
        AccountHistory.saveAccount(app(), user);
    }

    private static String text(LoginRegisterActivity screen, int id) {
        // EditText extends TextView, so this reads both typed fields and plain labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static LoginRegisterActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    /** LSCore.login with nothing saved opens the login screen. */
    private static LoginRegisterActivity loginScreen(UnityPlayerActivity game) {
        LSCore.getInstance().login(game);
        return open(nextStarted(LoginRegisterActivity.class));
    }

    private static String nextWebUrl() {
        // Each page opens as a WebViewActivity whose address is in the key_url extra.
        return nextStarted(WebViewActivity.class).getStringExtra("key_url");
    }

    @Test
    public void loginScreenSignsInWithUidAndPassword() {
        // The server knows uid 100500 with password pw before the screen opens.
        server.passwords.put("100500", "pw");
        LoginRegisterActivity screen = loginScreen(launchGame());
        ((EditText) screen.findViewById(R.id.edit_login_account)).setText("100500");
        ((EditText) screen.findViewById(R.id.edit_login_pwd)).setText("pw");
        screen.findViewById(R.id.btn_login).performClick();
        // The login runs asynchronously, and the screen finishing marks its end.
        waitUntil(screen::isFinishing);
        JSONObject body = requests("/user/login").get(0).body;
        assertEquals("100500", body.getString("uid"));
        assertEquals("pw", body.getString("pwd"));
        assertEquals("100500", LoginPrefs.getLoginAccount(app()));
        // The stored token is the one the server issued for this uid.
        assertEquals("100500", server.tokens.get(LoginPrefs.getLoginToken(app())));
        assertEquals("pw", saved("100500").getPassword());
        assertTrue(gameLoggedIn());
    }

    @Test
    public void savedAccountListPicksAndDeletes() {
        save("200001", "p1");
        save("200002", "p2");
        save("200003", "p3");
        LoginPrefs.setLoginAccount(app(), "200003");
        LoginPrefs.setLoginPwd(app(), "p3");
        LoginRegisterActivity screen = open(new Intent(app(), LoginRegisterActivity.class)
                .putExtra(LoginRegisterActivity.EXTRA_VIEW_STATE, LoginRegisterActivity.VIEW_LOGIN));
        screen.findViewById(R.id.ls_img_account_more).performClick();
        // The account popup's content view is the list of saved accounts.
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // newest first: 200003, 200002, 200001
        list.getAdapter().getView(2, null, list).findViewById(R.id.fg_name).performClick();
        assertEquals("200001", text(screen, R.id.edit_login_account));
        assertEquals("p1", text(screen, R.id.edit_login_pwd));

        // Deleting 200003, which is also the stored login account, clears that account and fills
        // the fields with the next entry, 200002.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fg_delete).performClick();
        assertEquals("", LoginPrefs.getLoginAccount(app()));
        assertEquals(null, saved("200003"));
        assertEquals("200002", text(screen, R.id.edit_login_account));
        assertEquals("p2", text(screen, R.id.edit_login_pwd));

        // Two more deletions at row 0 remove 200002 and then 200001, which leaves the history and
        // both fields empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fg_delete).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.fg_delete).performClick();
        assertTrue(AccountHistory.getAccounts(app()).isEmpty());
        assertEquals("", text(screen, R.id.edit_login_account));
        assertEquals("", text(screen, R.id.edit_login_pwd));
    }

    @Test
    public void forgotPasswordHelpAndProtocolOpenTheirPages() {
        // No game is launched here; the activity opens directly with no view state.
        LoginRegisterActivity screen = open(new Intent(app(), LoginRegisterActivity.class));
        ((EditText) screen.findViewById(R.id.edit_login_account)).setText("100500");
        screen.findViewById(R.id.text_login_forgot_pwd).performClick();
        // The forgot-password address ends with the typed account, here 100500 appended to
        // URL_WEB_FORGET.
        assertEquals(UrlConfig.URL_WEB_FORGET + "100500", nextWebUrl());
        screen.findViewById(R.id.img_qa).performClick();
        assertEquals(UrlConfig.URL_WEB_HELP, nextWebUrl());
        screen.findViewById(R.id.btn_login_go_register).performClick();
        // The protocol link is on the register form, so the test switches forms first.
        screen.findViewById(R.id.text_register_protocol).performClick();
        assertEquals(UrlConfig.URL_WEB_SERVICE, nextWebUrl());
    }

    @Test
    public void registerScreenRegistersSavesThePictureAndEntersTheGame() {
        LoginRegisterActivity screen = loginScreen(launchGame());
        screen.findViewById(R.id.btn_login_go_register).performClick();
        String pwd = text(screen, R.id.edit_register_pwd);
        // Switching to the register form fills in a generated six-character password.
        assertEquals(6, pwd.length());
        // Storage is refused before registering, so saving the picture has to wait for the
        // permission request that follows.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_register).performClick();
        // btn_enter_game is found once the registration answer has switched the screen to its
        // result view.
        waitUntil(() -> screen.findViewById(R.id.btn_enter_game) != null);
        assertEquals(pwd, requests("/user/reg").get(0).body.getString("pwd"));
        // The result view shows the uid the server assigned, and the server holds the prefilled
        // password for that uid.
        String uid = text(screen, R.id.text_account_info);
        assertEquals(pwd, server.passwords.get(uid));
        assertEquals(pwd, text(screen, R.id.text_pwd_info));
        assertEquals(uid, LoginPrefs.getLoginAccount(app()));
        assertEquals(pwd, saved(uid).getPassword());

        waitUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(4387, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the granted result by hand lets the activity save the picture, and exactly
        // one file appears under its Pictures folder.
        screen.onRequestPermissionsResult(4387, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);

        screen.findViewById(R.id.btn_enter_game).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(gameLoggedIn());
    }

    private static void storeLogin(String account, String password) {
        LoginPrefs.setLoginAccount(app(), account);
        LoginPrefs.setLoginPwd(app(), password);
        // With auto login set, LSCore.login uses these values instead of opening the login screen.
        LoginPrefs.setLoginAuto(app(), true);
    }

    @Test
    public void quickLoginWithASavedAccount() {
        server.passwords.put("100501", "pw1");
        UnityPlayerActivity game = launchGame();
        storeLogin("100501", "pw1");
        LSCore.getInstance().login(game);
        // The quick-login window is already showing while the request is still running.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FastLogDialog);
        waitUntil(LoginJobsTest::gameLoggedIn);
        assertEquals("pw1", requests("/user/login").get(0).body.getString("pwd"));
        assertEquals("100501", server.tokens.get(LoginPrefs.getLoginToken(app())));
    }

    @Test
    public void quickLoginAnswerWithoutWebSettings() {
        server.passwords.put("100503", "pw3");
        // The login answer carries url as null, and the test passes once the game still hears of
        // the login.
        server.extras.put("/user/login", JSON.parseObject("{\"url\":null}"));
        UnityPlayerActivity game = launchGame();
        storeLogin("100503", "pw3");
        LSCore.getInstance().login(game);
        waitUntil(LoginJobsTest::gameLoggedIn);
    }

    @Test
    public void wrongPasswordClearsTheSavedPasswordAndOpensTheLoginScreen() {
        server.passwords.put("100502", "right");
        UnityPlayerActivity game = launchGame();
        storeLogin("100502", "old");
        // The history entry gets the same wrong password as the stored login.
        save("100502", "old");
        LSCore.getInstance().login(game);
        waitUntil(() -> nextStarted(LoginRegisterActivity.class) != null);
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginPrefs.getLoginPwd(app()));
        // The account stays in the history, and only its password is blanked.
        assertEquals("", saved("100502").getPassword());
    }

    @Test
    public void tokenLoginStoresTheUserAndAnswersTheStaticQueries() {
        UnityPlayerActivity game = launchGame();
        // In this answer uid is a number, and nick_name becomes the user name checked below.
        server.extras.put("/user/partneLogin",
                JSON.parseObject("{\"user\":{\"uid\":100777,\"token\":\"tk777\",\"nick_name\":\"阿明\"}}"));
        LoginManager.getInstance().requestQuickLogin(game, "{\"accId\":\"a1\"}", "ptk");
        waitUntil(LoginJobsTest::gameLoggedIn);
        JSONObject body = requests("/user/partneLogin").get(0).body;
        assertEquals("ptk", body.getString("ptoken"));
        assertEquals("{\"accId\":\"a1\"}", body.getString("pdata"));
        // The numeric uid 100777 comes back as the string "100777".
        assertEquals("100777", LoginPrefs.getLoginAccount(game));
        assertNotNull(saved("100777"));
        assertEquals("100777", GameCore.getUserId(game));
        assertEquals("tk777", GameCore.getToken(game));
        assertEquals("阿明", GameCore.getUserName(game));
        // Refer, SDK version and the pay flag are not part of the login answer above.
        assertEquals("1.1.0", GameCore.getRefer(game));
        assertEquals("4.3.0", GameCore.getSDKVersion());
        assertEquals(false, GameCore.getSDKPayShow(game));
    }

    @Test
    public void smsQuickRegisterChecksTheSentCode() {
        UnityPlayerActivity game = launchGame();
        // In the send answer, sms_code is a number.
        server.extras.put("/sms/send", JSON.parseObject("{\"sms_code\":4321}"));
        LSCore.getInstance().PhoneLogin(game);
        waitUntil(() -> !requests("/sms/check").isEmpty());
        assertEquals("1", requests("/sms/send").get(0).body.getString("quick_reg"));
        // The number 4321 from the send answer goes back to /sms/check as the string "4321",
        // without the test typing anything.
        assertEquals("4321", requests("/sms/check").get(0).body.getString("code"));
    }
}
