/*
 * Checks the payment path from LSCore.pay to the pay page. Each pay url is tied back to its order
 * through the test server's stored orders. Every test starts from a launched, logged-in game with
 * no dialogs and no pending activities. The tests cover a plain order, an order whose answer holds
 * event windows that keep the pay page back until a page closes them, and an order refused for an
 * unknown token. They also cover the order answer's branches, fed straight into PayCallback while
 * a proxy records the platform's own pay calls.
 */
package com.fenterex.lib.moudle.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.activitys.NoticeActivity;
import com.fenterex.lib.views.activitys.WebViewActivity;
import com.fenterex.lib.views.weidgets.EventDialog;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class PayTest extends AppTestBase {
    private UnityPlayerActivity activity;

    @Before
    public void launchAndLogIn() {
        // Dialogs left over from another test would skew the ORDER dialog checks, so they are
        // cleared before launch and again after.
        DialogManager.getInstance().destroyAll();
        activity = launchGame();
        activity.AfterLogin("player", "7", "tk");
        waitForMessage("PayEventObj NineYouAccountRecord");
        // Empties the started-activity queue, so waitForActivity returns only what the pay flow
        // starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what init and login opened
        }
    }

    @After
    public void restore() {
        // orderAnswerBranches turns splash off, and it is turned back on here for later tests.
        SDKConstants.enableSplash = true;
        DialogManager.getInstance().destroyAll();
    }

    /**
     * A fixed order whose doid cp-1 shows up on the server as the stored order's dsn.
     */
    private static LSOrder order() {
        LSOrder order = new LSOrder();
        order.setDoid("cp-1");
        order.setDmoney(600);
        order.setDunit("gems");
        order.setDsid("s1");
        return order;
    }

    /**
     * Polls the started-activity queue until an activity appears. The assignment inside the lambda
     * keeps the intent it found, because calling getNextStartedActivity again would take the one
     * after it.
     */
    private static Intent waitForActivity() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void payOpensThePayPageOfTheOrder() {
        LSCore.getInstance().pay(activity, order());
        Intent intent = waitForActivity();

        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        String payUrl = intent.getStringExtra("url_web_pay");
        // The pay url ends with order_sign=<sign>. Adding 11, the length of "order_sign=", to its
        // index keeps only the sign, so "...?order_sign=ab12" gives "ab12", the key of the
        // server's stored order.
        assertEquals("cp-1", server.orders.get(payUrl.substring(payUrl.indexOf("order_sign=") + 11)).getString("dsn"));

        NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview_common);
        assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void orderWindowsOpenThePayPageOnlyWhenThePageClosesThem() {
        JSONObject extra = new JSONObject();
        // The server adds two window urls to the order answer. Two ORDER dialogs appear, both
        // marked to go on to the order, and no pay page starts yet.
        extra.put("window", List.of("http://m.company.example/act/a", "http://m.company.example/act/b"));
        server.extras.put("/order/add", extra);
        LSCore.getInstance().pay(activity, order());
        waitUntil(() -> DialogManager.getInstance().getDialogs(DialogType.ORDER) != null);
        SparseArray<EventDialog> dialogs = DialogManager.getInstance().getDialogs(DialogType.ORDER);
        assertEquals(2, dialogs.size());
        assertTrue(dialogs.get(0).isOrderGo() && dialogs.get(1).isOrderGo());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Dialog 1 shows page b, and its page reaches the dialog through the bridge registered as
        // mengyou.
        WebView web = dialogs.get(1).findViewById(R.id.ls_notice_webview);
        assertEquals("http://m.company.example/act/b", shadowOf(web).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("mengyou");
        bridge.showContentView();
        waitUntil(() -> dialogs.get(1).isShowing());
        // Closing the dialog from its page starts the pay page and clears that dialog's order
        // flag, while dialog 0 keeps its own.
        bridge.closeContentView();
        Intent intent = waitForActivity();
        assertFalse(dialogs.get(1).isShowing());
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        String payUrl = intent.getStringExtra("url_web_pay");
        assertTrue(server.orders.containsKey(payUrl.substring(payUrl.indexOf("order_sign=") + 11)));
        assertFalse(dialogs.get(1).isOrderGo());
        assertTrue(dialogs.get(0).isOrderGo());
    }

    @Test
    public void aRefusedOrderReportsAFailedPayment() {
        // A token the server does not know gets the order refused. The game gets onPurchaseFailed,
        // the refusal text is toasted and the server stores no new order.
        LoginPrefs.setLoginToken(activity, "unknown");
        int orders = server.orders.size();
        LSCore.getInstance().pay(activity, order());
        waitForMessage("PayEventObj onPurchaseFailed");
        assertEquals("登录已失效,请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The order answer's branches, handed to PayCallback as the HTTP answer would be. */
    @Test
    public void orderAnswerBranches() {
        List<Object[]> platformPays = new ArrayList<>();
        ILSApi platform = GameCore.sdkapi;
        // A dynamic proxy over the platform API records the arguments of each pay call and
        // forwards every call to the real platform. The finally block puts the real platform back.
        GameCore.sdkapi = (ILSApi) Proxy.newProxyInstance(ILSApi.class.getClassLoader(), new Class[]{ILSApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("pay")) {
                        platformPays.add(args);
                    }
                    return method.invoke(platform, args);
                });
        try {
            LSOrder order = order();
            // The callback is fed answer texts directly, so no HTTP request is made.
            PayCallback callback = new PayCallback(PayManager.getInstance(), activity, order);
            // an empty trade_url: no pay page, the platform's own (three-argument) pay instead
            String empty = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"trade_url\":\"\"}}";
            callback.callback(empty);
            assertFalse(GameCore.getSDKPayShow(activity));
            assertEquals(1, platformPays.size());
            // The platform's pay was called once, with three arguments, the last being the whole
            // answer text.
            assertEquals(3, platformPays.get(0).length);
            assertEquals(empty, platformPays.get(0)[2]);
            assertNull(shadowOf(app()).getNextStartedActivity());

            // a window list whose first entry is empty: the pay page at once
            callback.callback("{\"code\":0,\"msg\":\"ok\",\"data\":{\"trade_url\":\"http://pay.example/p1\",\"window\":[\"\"]}}");
            // The pay-shown flag is false after the empty trade_url and true once the pay page
            // opens. An empty window entry makes no ORDER dialogs.
            assertTrue(GameCore.getSDKPayShow(activity));
            assertEquals("http://pay.example/p1", shadowOf(app()).getNextStartedActivity().getStringExtra("url_web_pay"));
            assertNull(DialogManager.getInstance().getDialogs(DialogType.ORDER));

            // id_card opens the real-name page
            callback.callback("{\"code\":0,\"msg\":\"ok\",\"data\":{\"id_card\":\"http://m.company.example/idcard\"}}");
            Intent idCard = shadowOf(app()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), idCard.getComponent().getClassName());
            assertEquals("http://m.company.example/idcard", idCard.getStringExtra("key_url"));

            // a refused order and an unreadable answer both report a failed payment
            UnityPlayer.messages.clear();
            SDKConstants.enableSplash = false;
            callback.callback("{\"code\":3,\"msg\":\"余额不足\",\"data\":{}}");
            assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
            callback.callback("<html>");
            // Both the code 3 refusal and the non-JSON text send onPurchaseFailed with an empty
            // argument, and neither reaches the platform's pay, which stays at one call.
            assertEquals(List.of("UnitySendMessage PayEventObj onPurchaseFailed ",
                    "UnitySendMessage PayEventObj onPurchaseFailed "), UnityPlayer.messages);
            assertEquals(1, platformPays.size());
        } finally {
            GameCore.sdkapi = platform;
        }
    }
}
