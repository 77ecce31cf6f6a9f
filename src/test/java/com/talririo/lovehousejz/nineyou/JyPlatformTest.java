/*
 * Checks that JyPlatform turns the SDK's outcomes into the status codes it passes to its
 * JyCallbackListener. recorder writes each callback as a string into calls. The single test runs
 * dataUpload before login, then autoLogin, accountRecord and a pay with a stale token. After
 * logout it calls the LSListener that JyPlatform installed in CoreData directly, and the full
 * sequence is compared at the end.
 */
package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.torlevel.gamesdk.JyPlatform;
import com.torlevel.gamesdk.bean.JyPaymentInfo;
import com.torlevel.gamesdk.bean.JyRegisterInfo;
import com.torlevel.gamesdk.bean.JyReportData;
import com.torlevel.gamesdk.bean.JySdkConfigInfo;
import com.torlevel.gamesdk.bean.JyUser;
import com.torlevel.gamesdk.open.JyCallbackListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** JyPlatform turns the SDK's answers into the listener codes the game switches on. */
public class JyPlatformTest extends AppTestBase {
    /**
     * A CopyOnWriteArrayList lets waitUntil read the list on the main thread while callbacks add
     * to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final JyCallbackListener recorder = new JyCallbackListener() {
        public void init(int status, JySdkConfigInfo info) {
            // With config the entry reads, for example, "init -1000 1.1.0&official&101"; without
            // it, only the status.
            calls.add("init " + status + (info == null ? "" : " " + info.getE1() + "&" + info.getE2() + "&" + info.getE3()));
        }

        public void login(int status, JyUser user, String errorMsg) {
            calls.add("login " + status + " " + (user == null ? errorMsg
                    : user.getUid() + "/" + user.getAccount() + "/" + user.getToken()));
        }

        public void register(int status, JyRegisterInfo user) {
            calls.add("register " + status);
        }

        public void logout(int status, boolean isLogout) {
            calls.add("logout " + status + " " + isLogout);
        }

        public void pay(int status) {
            calls.add("pay " + status);
        }

        public void exit() {
            calls.add("exit");
        }

        public void cert(int status, String realName, String idCardCode) {
            calls.add("cert " + status + " " + realName + "/" + idCardCode);
        }

        public void dataUpload(int status) {
            calls.add("dataUpload " + status);
        }

        public void accountRecord(int status) {
            calls.add("accountRecord " + status);
        }
    };

    @Test
    public void sdkAnswersBecomeListenerCodes() {
        UnityPlayerActivity activity = launchGame();
        JyPlatform platform = JyPlatform.getInstance(activity, recorder);

        platform.dataUpload(-10000, new JyReportData());
        // Uploading before login fails with -7001 straight away.
        assertEquals("dataUpload -7001", calls.get(0));

        server.passwords.put("199001", "pw");
        // The server accepts the account and password registered above. -2000 reports uid and
        // account as 199001 along with the stored token.
        platform.autoLogin("199001", "pw");
        waitUntil(() -> !calls.isEmpty() && calls.get(calls.size() - 1).startsWith("login"));
        String token = LoginPrefs.getLoginToken(activity);
        assertEquals("199001", server.tokens.get(token));
        assertEquals("login -2000 199001/199001/" + token, calls.get(1));

        platform.accountRecord("10001", "player1", "tok");
        waitUntil(() -> calls.contains("accountRecord -8000"));

        // Even with a stale token the order is still placed once, but the pay fails with -4001.
        LoginPrefs.setLoginToken(activity, "stale");
        JyPaymentInfo info = new JyPaymentInfo();
        info.setCpOrderId("order-9");
        info.setPrice(600);
        platform.pay(info);
        waitUntil(() -> calls.contains("pay -4001"));
        assertEquals(1, requests("/order/add").size());

        // Clearing here makes logout's "logout -6000 false" the first entry of the final list.
        calls.clear();
        LSCore.getInstance().logout(activity);
        LSListener sdk = CoreData.getInstance().getListener();
        // Each call maps as follows: init success becomes -1000 with config, init fail -1001,
        // login fail -2001 with its message, paySuccess -4000, payCancel -4002, then exit.
        sdk.init(LSListener.CODE_INIT_SUCCESS, "");
        sdk.init(LSListener.CODE_INIT_FAIL, "");
        sdk.login(LSListener.CODE_LOGIN_FAIL, "密码错误!");
        sdk.paySuccess(LSListener.CODE_PAY_SUCCESS, "");
        sdk.payCancel();
        sdk.exit();
        platform.certificationDialogShow(true);
        // Clicking the second button of the certification dialog reports -9002 with an empty name
        // and card number and closes the dialog.
        UnityJobsTest.buttons(ShadowDialog.getLatestDialog()).get(1).performClick();
        assertEquals("[logout -6000 false, init -1000 1.1.0&official&101, init -1001, login -2001 密码错误!, pay -4000, "
                + "pay -4002, exit, cert -9002 /]", calls.toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
