/*
 * Checks the EventDialog windows that DialogManager creates, driving each one the way its page
 * would, through the JsBridge registered on its WebView under "mengyou". The manager is a shared
 * singleton, so every dialog is destroyed before and after each test. The first test follows a
 * window opened from an init answer through showing, cancelability, clipboard, the info JSON, an
 * outside link, hiding and closing. The second checks what the manager sets by type.
 */
package com.fenterex.lib.views.weidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventDialogTest extends AppTestBase {
    private final DialogManager manager = DialogManager.getInstance();

    @Before
    public void clearDialogs() {
        manager.destroyAll();
    }

    @After
    public void destroyDialogs() {
        manager.destroyAll();
    }

    private static WebView web(EventDialog dialog) {
        return dialog.findViewById(R.id.ls_notice_webview);
    }

    private static JsBridge bridge(EventDialog dialog) {
        // Looks up the object registered under "mengyou" on the dialog's WebView and casts it to
        // JsBridge.
        return (JsBridge) shadowOf(web(dialog)).getJavascriptInterface("mengyou");
    }

    /** An init answer's event window, driven by its page through the "mengyou" bridge. */
    @Test
    public void initEventWindowFollowsItsPage() {
        JSONObject extra = new JSONObject();
        extra.put("url", JSON.parseObject("{\"window\":[\"http://m.company.example/event/1\"]}"));
        // Extra fields merged into the "/active" answer. Its url.window list becomes the INIT
        // dialog's page.
        server.extras.put("/active", extra);
        UnityPlayerActivity activity = launchGame();
        EventDialog dialog = manager.getDialogs(DialogType.INIT).get(0);
        assertEquals("http://m.company.example/event/1", shadowOf(web(dialog)).getLastLoadedUrl());
        // The page has loaded but the window stays hidden until the page calls showContentView.
        assertFalse(dialog.isShowing());
        JsBridge bridge = bridge(dialog);

        bridge.showContentView();
        waitUntil(dialog::isShowing);
        // The flag is inverted: 1 makes the dialog not cancelable and 0 makes it cancelable.
        bridge.setCancelable(1);
        assertFalse(shadowOf(dialog).isCancelable());
        bridge.setCancelable(0);
        assertTrue(shadowOf(dialog).isCancelable());

        bridge.CopyStringWithString("GIFT-2024");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        LoginPrefs.setLoginAccount(activity, "player9");
        LoginPrefs.setLoginToken(activity, "tok9");
        // getInfo returns a JSON string. userinfo carries the stored account and token, and
        // sysinfo carries the refer and the package name as "dpgn".
        JSONObject info = JSON.parseObject(bridge.getInfo());
        assertEquals("player9", info.getJSONObject("userinfo").getString("account"));
        assertEquals("tok9", info.getJSONObject("userinfo").getString("token"));
        assertEquals("1.1.0", info.getJSONObject("sysinfo").getString("refer"));
        assertEquals(activity.getPackageName(), info.getJSONObject("sysinfo").getString("dpgn"));

        // Empties the started-activity queue so the next read sees only the intent the bridge
        // starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what init opened
        }
        bridge.openOutApWithString("mqqapi://card/show_pslcard?uin=1");
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mqqapi://card/show_pslcard?uin=1", view.getDataString());

        // contentNoticeView(0) hides the window and 1 shows it again without recreating it.
        bridge.contentNoticeView(0);
        waitUntil(() -> !dialog.isShowing());
        bridge.contentNoticeView(1);
        waitUntil(dialog::isShowing);
        bridge.closeContentView();
        waitUntil(() -> !dialog.isShowing());
        // Closing started no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** What DialogManager sets by type: REGISTER skips its page's first show, ORDER cannot be cancelled. */
    @Test
    public void registerAndOrderWindows() {
        UnityPlayerActivity activity = launchGame();
        EventDialog register = manager.showDialog(activity, DialogType.REGISTER, 0, "http://m.company.example/reg/1");
        // For REGISTER the first showContentView only sets isRegShow and leaves the window hidden;
        // the second call shows it.
        bridge(register).showContentView();
        waitUntil(register::isRegShow);
        assertFalse(register.isShowing());
        bridge(register).showContentView();
        waitUntil(register::isShowing);

        EventDialog order = manager.showDialog(activity, DialogType.ORDER, 0, "http://m.company.example/order/1");
        // ORDER windows are not cancelable from the start.
        assertFalse(shadowOf(order).isCancelable());
        // an order window whose pay was not asked for closes without opening the pay page
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what init opened
        }
        bridge(order).showContentView();
        waitUntil(order::isShowing);
        bridge(order).closeContentView();
        waitUntil(() -> !order.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
