/*
 * Checks what a game launch leaves behind and that the SDK's layouts can be found by name. The
 * first test launches UnityPlayerActivity and reads the channel reply from the Unity message log.
 * The second looks each layout up at run time and inflates it.
 */
package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenterex.lib.utils.ResourceUtils;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void launchInitsTheSdkAndReportsTheChannelInfo() {
        UnityPlayerActivity activity = launchGame();
        // Launch must answer Unity's GetChannelInfo with three '&'-joined fields and must make
        // exactly one request whose path is /active.
        assertEquals("1.1.0&official&101", waitForMessage("GameInit GetChannelInfo"));
        assertEquals(1, requests("/active").size());
        assertNotNull(activity.getDrawable(R.drawable.app_icon));
    }

    /** Every layout the SDK asks for by name is there and inflates. */
    @Test
    public void layoutsInflateByName() {
        for (String name : new String[] {"ls_activity_login", "ls_view_login", "ls_view_register",
                "ls_view_register_success", "ls_account_item", "ls_view_fast_login", "ls_webview_common",
                "ls_notice_tp_dialog", "ls_view_dialog_exit", "ls_view_dialog_notice", "ls_view_dialog_update_tips",
                "ls_progress_dialog", "ls_view_float_welfare", "ls_view_float_btn", "ls_activity_float_menu",
                "ls_dialog_update"}) {
            int id = ResourceUtils.getLayoutId(app(), name);
            // An id of 0 counts as not found, and the layout name becomes the failure message.
            assertNotEquals(name, 0, id);
            // With attachToRoot true, inflate returns the FrameLayout itself, so what this step
            // proves is that inflating the layout does not throw.
            assertNotNull(name, LayoutInflater.from(app()).inflate(id, new FrameLayout(app()), true));
        }
    }
}
