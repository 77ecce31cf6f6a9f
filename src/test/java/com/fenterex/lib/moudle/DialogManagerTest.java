/*
 * Exercises the DialogManager singleton. showDialog creates an EventDialog for a new type and
 * index, and for one it already holds it only reloads the URL; destroyExceptInit and destroyAll
 * dismiss windows and drop their types. The manager is shared across tests, so each test starts
 * and ends with destroyAll, and its windows belong to a launched game activity.
 */
package com.fenterex.lib.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.fenterex.lib.views.weidgets.EventDialog;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DialogManager's registry of event windows, keyed by type and index (their pages need the SDK's init). */
public class DialogManagerTest extends AppTestBase {
    private final DialogManager manager = DialogManager.getInstance();
    private Activity activity;

    @Before
    public void init() {
        activity = launchGame();
        manager.destroyAll();
    }

    @After
    public void clear() {
        manager.destroyAll();
    }

    private static String loaded(EventDialog dialog) {
        // Robolectric's WebView shadow reports the last URL loaded, which is how the tests see a
        // reload on an existing dialog.
        return shadowOf((WebView) dialog.findViewById(R.id.ls_notice_webview)).getLastLoadedUrl();
    }

    @Test
    public void aKnownTypeAndIndexUpdatesItsUrlAndANewIndexAdds() {
        EventDialog first = manager.showDialog(activity, DialogType.INIT, 0, "http://m.company.example/event/a");
        assertEquals("http://m.company.example/event/a", loaded(first));
        // A null return means no new window: the index-0 dialog keeps its place and only loads the
        // new address.
        assertNull(manager.showDialog(activity, DialogType.INIT, 0, "http://m.company.example/event/b"));
        assertEquals("http://m.company.example/event/b", loaded(first));
        assertNotNull(manager.showDialog(activity, DialogType.INIT, 1, "http://m.company.example/event/c"));
        assertEquals(2, manager.getDialogs(DialogType.INIT).size());
        // An empty URL at a new index gives null and registers nothing.
        assertNull(manager.showDialog(activity, DialogType.INIT, 2, ""));
        assertEquals(2, manager.getDialogs(DialogType.INIT).size());
    }

    @Test
    public void destroyExceptInitLeavesInitWindowsAndDestroyAllClears() {
        EventDialog init = manager.showDialog(activity, DialogType.INIT, 0, "http://m.company.example/event/a");
        EventDialog order = manager.showDialog(activity, DialogType.ORDER, 0, "http://m.company.example/order/a");
        init.show();
        order.show();
        manager.destroyExceptInit();
        assertTrue(init.isShowing());
        assertNotNull(manager.getDialogs(DialogType.INIT));
        assertFalse(order.isShowing());
        // Once a type's windows are destroyed, getDialogs returns null, not an empty list.
        assertNull(manager.getDialogs(DialogType.ORDER));

        EventDialog login = manager.showDialog(activity, DialogType.LOGIN, 0, "http://m.company.example/login/a");
        login.show();
        manager.destroyAll();
        assertFalse(login.isShowing());
        assertNull(manager.getDialogs(DialogType.LOGIN));
    }
}
