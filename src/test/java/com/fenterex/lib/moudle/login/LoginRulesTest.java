/*
 * Checks three login rules under Robolectric. The first is how the login handler treats refused,
 * unreadable and partly odd server answers. The second is that a failed network request answers
 * code -1 and shows its message as a toast. The third is which entry the login manager opens,
 * depending on the saved accounts and the auto-login flag. Setup swaps the shared core's listener
 * and context for a recording listener and the test application, and teardown puts the game's own
 * back, so each test reads the game callbacks from the logins list.
 */
package com.fenterex.lib.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.FastLogDialog;
import com.talririo.lovehousejz.nineyou.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The rules the login jobs rest on: the login answer, network errors, the login entry. */
public class LoginRulesTest extends AppTestBase {
    /**
     * Each login callback the SDK makes, stored as "code userInfo" in call order. JUnit makes a
     * new test instance per test method, so the list starts empty each time.
     */
    private final List<String> logins = new ArrayList<>();
    /**
     * These fields hold the listener and context the core held before the test. restoreGame puts
     * them back so later tests see the game's own, not the recorder.
     */
    private LSListener gameListener;
    private Context gameContext;

    @Before
    public void recordLogins() {
        gameListener = CoreData.getInstance().getListener();
        gameContext = CoreData.getInstance().getContext();
        CoreData.getInstance().setContext(app());
        CoreData.getInstance().setListener(new LSListener() {
            public void init(int code, String userinfo) { }
            public void login(int code, String userInfo) { logins.add(code + " " + userInfo); }
            public void logout() { }
            public void paySuccess(int code, String msg) { }
            public void payCancel() { }
            public void exit() { }
        });
        SDKConstants.enableStats = false;
    }

    @After
    public void restoreGame() {
        CoreData.getInstance().setListener(gameListener);
        CoreData.getInstance().setContext(gameContext);
    }

    @Test
    public void refusedAndMalformedLoginAnswers() {
        String refused = "{\"code\":1,\"msg\":\"密码错误!\",\"data\":{}}";
        CoreData.getInstance().setLogin(true);
        // A refused answer with the token flag false has several effects. The message is toasted,
        // auto-login ends up off and the game hears nothing, since the player stays on the login
        // screen.
        LoginResultHandler.handleLoginResponse(app(), refused, "100500", "x", null, false);
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginPrefs.isLoginAuto(app()));
        assertTrue(logins.isEmpty());

        // a refused token login has no screen to stay on: the game is told
        LoginResultHandler.handleLoginResponse(app(), refused, "", "", null, true);
        assertEquals("[-1 密码错误!]", logins.toString());

        logins.clear();
        CoreData.getInstance().setLogin(true);
        // Text that is not JSON reaches the game as code -2 with an empty text, and auto-login is
        // left off.
        LoginResultHandler.handleLoginResponse(app(), "<html>", "", "", null, true);
        assertEquals("[-2 ]", logins.toString());
        assertFalse(LoginPrefs.isLoginAuto(app()));

        // a window entry that is no list: the login stands
        logins.clear();
        // The window entry here is a string where a list would go. The login still completes with
        // code 0 and the token, and auto-login is turned on.
        LoginResultHandler.handleLoginResponse(app(), "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user\":"
                + "{\"uid\":100500,\"token\":\"tk\"},\"url\":{\"window\":\"x\"}}}", "100500", "x", null, true);
        assertEquals("[0 tk]", logins.toString());
        assertTrue(LoginPrefs.isLoginAuto(app()));
    }

    /**
     * Sends an empty-form POST through the SDK client, blocks in waitUntil until the callback has
     * stored the answer, then parses it. The one-slot array lets the lambda hand a result back to
     * this method.
     */
    private static JSONObject post(String url) {
        String[] answer = new String[1];
        SdkApi.getInstance().sendPost(app(), url, new HashMap<String, String>(), result -> answer[0] = result);
        waitUntil(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }

    @Test
    public void networkErrorsAnswerCodeMinusOneAndToast() throws IOException {
        launchGame();
        // An unknown path on the test server still comes back as a network error with code -1.
        assertEquals(-1, post(UrlConfig.URL_IP + "/no/such/path").getIntValue("code"));

        int closedPort;
        // Binding port 0 takes a free port from the system. Closing the socket at once leaves a
        // port nobody listens on, so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JSONObject answer = post("http://localhost:" + closedPort + "/user/login");
        assertEquals(-1, answer.getIntValue("code"));
        assertNotNull(answer.getString("msg"));
        // The error message in the answer is also the latest toast.
        assertEquals(answer.getString("msg"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginEntryOffersTheLastSavedAccountOrTheLoginScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().showLoginEntry(game);
        // With no account saved yet, the entry opens the login screen in its login view.
        assertEquals(LoginRegisterActivity.VIEW_LOGIN, LoginJobsTest.nextStarted(LoginRegisterActivity.class)
                .getIntExtra(LoginRegisterActivity.EXTRA_VIEW_STATE, 0));

        // With two saved accounts, the entry shows the fast-login dialog for the last one saved,
        // 200002 with p2, which becomes the current account.
        LoginJobsTest.save("200001", "p1");
        LoginJobsTest.save("200002", "p2");
        LoginManager.getInstance().showLoginEntry(game);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FastLogDialog);
        assertEquals("200002", LoginPrefs.getLoginAccount(game));
        assertEquals("p2", LoginPrefs.getLoginPwd(game));

        // the account stays current, but with auto-login off the player signs in on the screen
        LoginPrefs.setLoginAuto(game, false);
        LoginManager.getInstance().showLoginEntry(game);
        assertNotNull(LoginJobsTest.nextStarted(LoginRegisterActivity.class));
    }
}
