/*
 * Calls the Unity-facing methods of UnityPlayerActivity and checks the requests they send to the
 * test server: the partner login on "/user/partneLogin", the order on "/order/add" and role events
 * on "/Event". loggedIn launches the game, calls AfterLogin and waits for the "PayEventObj
 * NineYouAccountRecord" message, so the account record is finished before a test goes on.
 */
package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.activitys.NoticeActivity;

import org.junit.Test;

/** The Unity calls that reach the SDK's server: account record, purchase, role data. */
public class AccountJobsTest extends AppTestBase {

    private static UnityPlayerActivity loggedIn() {
        UnityPlayerActivity activity = launchGame();
        activity.AfterLogin("player1", "10001", "tok");
        waitForMessage("PayEventObj NineYouAccountRecord");
        return activity;
    }

    @Test
    public void afterLoginRecordsTheAccountThroughAPartnerLogin() {
        UnityPlayerActivity activity = loggedIn();
        assertEquals("player1", UnityPlayerActivity.Username);
        JSONObject body = requests("/user/partneLogin").get(0).body;
        assertEquals("tok", body.getString("ptoken"));
        JSONObject pdata = JSON.parseObject(body.getString("pdata"));
        assertEquals("player1", pdata.getString("account"));
        assertEquals("10001", pdata.getString("accId"));
        // The server maps each token to an account id, so the stored uid has to match the account
        // the stored token belongs to.
        assertEquals(server.tokens.get(LoginPrefs.getLoginToken(activity)), LoginPrefs.getLoginUid(activity));
    }

    @Test
    public void commodityPurchasePlacesTheOrderAndOpensItsPayPage() {
        UnityPlayerActivity activity = loggedIn();
        // A price that is not a number throws at once, before any request; the single "/order/add"
        // below shows nothing was sent.
        assertThrows(NumberFormatException.class, () -> activity.CommodityPurchase("1", "Gems", "order-2", "abc"));
        activity.CommodityPurchase("1", "Gems", "order-1", "600");
        Intent[] page = new Intent[1];
        // Pulls started activities until the NoticeActivity shows up, and keeps that intent in
        // page[0] for the URL check.
        waitUntil(() -> (page[0] = shadowOf(app()).getNextStartedActivity()) != null
                && page[0].getComponent().getClassName().equals(NoticeActivity.class.getName()));
        assertEquals(1, requests("/order/add").size());
        JSONObject order = requests("/order/add").get(0).body;
        // The price string "600" arrives as money 600.
        assertEquals(600f, order.getFloatValue("money"), 0f);
        // The game's order id fills both dsn and dext, the first argument becomes dsid, and drid
        // is the logged-in username.
        assertEquals("order-1", order.getString("dsn"));
        assertEquals("order-1", order.getString("dext"));
        assertEquals("Gems", order.getString("dunit"));
        assertEquals("1", order.getString("dsid"));
        assertEquals("player1", order.getString("drid"));
        assertEquals(LoginPrefs.getLoginToken(activity), order.getString("token"));
        String url = page[0].getStringExtra("url_web_pay");
        // Everything after "order_sign=" is taken as the sign, so it has to be the last parameter
        // in the pay URL. The server's record under that sign must be this order.
        String sign = url.substring(url.indexOf("order_sign=") + "order_sign=".length());
        assertEquals("order-1", server.orders.get(sign).getString("dsn"));
    }

    @Test
    public void roleDataIsUploadedOnlyWhileLoggedIn() {
        UnityPlayerActivity activity = launchGame();
        // Before login these uploads send nothing, so only the two made after AfterLogin reach
        // "/Event".
        activity.createRoleDataUpload("hero");
        activity.userLevelDataUpload(5);
        activity.AfterLogin("player1", "10001", "tok");
        waitForMessage("PayEventObj NineYouAccountRecord");
        activity.createRoleDataUpload("hero");
        activity.userLevelDataUpload(5);
        // Waits for at least two events, then asserts exactly two, so an event sent before login
        // would fail the test.
        waitUntil(() -> requests("/Event").size() >= 2);
        assertEquals(2, requests("/Event").size());
        JSONObject created = requests("/Event").get(0).body;
        JSONObject levelled = requests("/Event").get(1).body;
        // The two events can arrive in either order, so they are swapped until the -10000
        // role-creation event comes first.
        if (created.getIntValue("eid") != -10000) {
            JSONObject swap = created;
            created = levelled;
            levelled = swap;
        }
        assertEquals(-10000, created.getIntValue("eid"));
        assertEquals("hero", created.getString("drid"));
        assertEquals("hero", created.getString("drname"));
        // Role creation fills the server name, country and rtime with these fixed values.
        assertEquals("SERVER", created.getString("dsname"));
        assertEquals("无", created.getString("dcountry"));
        assertEquals("1577808000", created.getString("rtime"));
        assertEquals(-60000, levelled.getIntValue("eid"));
        assertEquals("player1", levelled.getString("drid"));
        assertEquals("5", levelled.getString("drlevel"));
        // Only the key's presence is checked, not its value.
        assertTrue(levelled.containsKey("rmb_consume"));
    }
}
