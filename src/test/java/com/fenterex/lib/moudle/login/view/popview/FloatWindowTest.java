/*
 * Checks the floating account button and the menu it opens. The first test logs in and takes the
 * FloatWindowService start the login queued. It runs the service with overlay drawing allowed,
 * then follows the button through a tap, a logout and a new token, until destroying the service
 * removes it from the window manager. The second test opens the menu for the gift page and checks
 * tab switching, the tab remembered in LoginPrefs, the title taken from the page and closing from
 * the page. It then reopens the menu to show the saved tab winning over the url it is given.
 */
package com.fenterex.lib.moudle.login.view.popview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.web.Navigator;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatWindowTest extends AppTestBase {

    /** A login starts FloatWindowService; it shows the button, whose tap opens the menu. */
    @Test
    public void floatServiceShowsTheAccountButtonAndItsTapOpensTheMenu() {
        UnityPlayerActivity activity = launchGame();
        activity.AfterLogin("player", "7", "tk");
        // The login flow counts as done once the game has been sent this account-record message.
        waitForMessage("PayEventObj NineYouAccountRecord");
        // Empties the queue of started activities, so the later menu check sees only what the tap
        // started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what init and login opened
        }
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        // Overlay drawing is allowed before the service starts, so the button can be added as a
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        // The shadow window manager lists each view added as a window, which is how the test sees
        // the button attach and detach.
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        FloatBtnView button;
        try {
            FloatWindowManager manager = FloatWindowManager.getInstance();
            // The button attaches asynchronously, so the test waits for it rather than checking at
            // once.
            waitUntil(manager::isFloatViewAttached);
            button = manager.floatView;
            assertTrue(windows.getViews().contains(button));

            // A down at (40, 300) and an up at (44, 303) 10 ms later move only 4 and 3 pixels, and
            // the outcome shows they count as a tap, not a drag.
            button.logoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 300, 0));
            button.logoView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 44, 303, 0));
            // The tap hides the button and starts the menu with view type 1 on the user page.
            assertEquals(View.GONE, button.getVisibility());
            Intent menu = shadowOf(app()).getNextStartedActivity();
            assertEquals(FloatMenuActivity.class.getName(), menu.getComponent().getClassName());
            assertEquals(1, menu.getIntExtra("key_view_type", 0));
            assertEquals(UrlConfig.URL_WEB_MY, menu.getStringExtra("key_url"));
            // a logout hides it, a new token shows it again
            LSCore.getInstance().logout(activity);
            // Logout detaches the button. Saving a new token is enough for it to attach again,
            // with no new login.
            waitUntil(() -> !manager.isFloatViewAttached());
            LoginPrefs.setLoginToken(app(), "tk2");
            waitUntil(manager::isFloatViewAttached);
        } finally {
            // Destroying the service in finally frees the window even when an assertion fails. The
            // check after it shows destroy removed the button.
            service.destroy();
        }
        assertFalse(windows.getViews().contains(button));
    }

    /** The menu opened for the gift page: tabs switch pages and are remembered, title from the page, close finishes. */
    @Test
    public void floatMenuTabsTitleAndClose() {
        // Float state 1 is saved first, so the later check shows that the gift tab overwrote it
        // with 2.
        LoginPrefs.setFloatState(app(), 1);
        Navigator.goGiftView(app());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The gift page asks for view type 2, where the button's tap used 1.
        assertEquals(2, intent.getIntExtra("key_view_type", 0));
        ActivityController<FloatMenuActivity> controller = Robolectric.buildActivity(FloatMenuActivity.class, intent).setup();
        FloatMenuActivity menu = controller.get();
        WebView web = menu.findViewById(R.id.webview_common_my);
        assertEquals(intent.getStringExtra("key_url"), shadowOf(web).getLastLoadedUrl());
        // Ads are on while the menu is open and off again once it closes.
        assertTrue(SDKConstants.enableAds);

        // Each tab click loads its own page into the same web view.
        menu.findViewById(R.id.layout_float_menu_more).performClick();
        assertEquals(UrlConfig.URL_WEB_MORE, shadowOf(web).getLastLoadedUrl());
        menu.findViewById(R.id.layout_float_menu_user).performClick();
        assertEquals(UrlConfig.URL_WEB_MY, shadowOf(web).getLastLoadedUrl());
        menu.findViewById(R.id.layout_float_menu_gift).performClick();
        assertEquals(UrlConfig.URL_WEB_GIFT, shadowOf(web).getLastLoadedUrl());
        assertEquals(2, LoginPrefs.getFloatState(menu));

        // The page's title callback sets the menu title, and its close callback finishes the
        // activity.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "福利中心");
        assertEquals("福利中心", ((TextView) menu.findViewById(R.id.text_webview_title)).getText().toString());
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        assertTrue(menu.isFinishing());
        assertFalse(SDKConstants.enableAds);
        controller.pause().stop().destroy();

        // opened again, the menu comes back on the remembered tab
        FloatMenuActivity again = Robolectric.buildActivity(FloatMenuActivity.class,
                new Intent(app(), FloatMenuActivity.class).putExtra("key_url", UrlConfig.URL_WEB_MY)).setup().get();
        assertEquals(UrlConfig.URL_WEB_GIFT, shadowOf((WebView) again.findViewById(R.id.webview_common_my)).getLastLoadedUrl());
        again.finish();
    }
}
