/*
 * Feeds InitResponseParser.parseInit JSON init answers against a live Robolectric activity and
 * checks what each answer changes: the init codes reaching the listener, the stored login code and
 * file md5, the update dialog, the float window and the log switch. setUp saves the global SDK
 * state (GameCore.sdkCommonParams and CoreData's listener, context and activity) and installs a
 * listener that records init codes, and restore puts that state back. restore also resets
 * InitConfig.hideGift and SDKConstants.enableLogs, which the answers change, so no test leaks
 * settings into the next.
 */
package com.fenterex.lib.moudle.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.config.InitConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.SDKCommonParamsBuilder;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.LSUpdateDialog;
import com.talririo.lovehousejz.nineyou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules InitResponseParser applies the init answer by. */
@RunWith(RobolectricTestRunner.class)
public class InitResponseParserTest {
    /**
     * Every code passed to the listener's init, in call order; a parse that never calls init
     * leaves it empty.
     */
    private final List<Integer> inits = new ArrayList<>();
    private Activity activity;
    private SDKCommonParams savedParams;
    private LSListener savedListener;
    private Context savedContext;
    private Activity savedActivity;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so dialogs and the float window have a
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        savedParams = GameCore.sdkCommonParams;
        savedListener = CoreData.getInstance().getListener();
        savedContext = CoreData.getInstance().getContext();
        savedActivity = CoreData.getInstance().getActivity();
        // Every test starts from these params, with refer "1.1.0", whatever an earlier test left
        // in GameCore.
        GameCore.sdkCommonParams = new SDKCommonParamsBuilder().setContext(activity).setRefer("1.1.0").build();
        CoreData.getInstance().setContext(activity);
        CoreData.getInstance().setActivity(activity);
        CoreData.getInstance().setListener(new LSListener() {
            public void init(int code, String userinfo) {
                inits.add(code);
            }

            public void login(int code, String userInfo) {
            }

            public void logout() {
            }

            public void paySuccess(int code, String msg) {
            }

            public void payCancel() {
            }

            public void exit() {
            }
        });
        // Destroying the float window first means isAttached starts false, so the gift test sees
        // only what its own answers did.
        FloatWindowManager.getInstance().destroy();
    }

    @After
    public void restore() {
        FloatWindowManager.getInstance().destroy();
        InitConfig.hideGift = 0;
        SDKConstants.enableLogs = true;
        GameCore.sdkCommonParams = savedParams;
        CoreData.getInstance().setListener(savedListener);
        CoreData.getInstance().setContext(savedContext);
        CoreData.getInstance().setActivity(savedActivity);
    }

    /**
     * Wraps a data fragment in a success envelope. For example, "'tj':{}" becomes
     * {"code":0,"msg":"ok","data":{"tj":{}}}. Every single quote is replaced, so a fragment cannot
     * carry an apostrophe inside a value.
     */
    private void parse(String data) {
        InitResponseParser.parseInit(activity, ("{'code':0,'msg':'ok','data':{" + data + "}}").replace('\'', '"'));
    }

    @Test
    public void aFailedAnswerOrAReferWithoutANumericIndexReportsInitFailure() {
        // A non-zero answer code gives one -1 before the data is read.
        InitResponseParser.parseInit(activity, "{\"code\":1,\"msg\":\"closed\",\"data\":{}}");
        // The second -1 comes from a successful answer, because the middle part of the refer, "a",
        // is not a number.
        LoginPrefs.setRefer(activity, "1.a.0");
        parse("'tj':{},'hide':{'login':1}");
        assertEquals(Arrays.asList(-1, -1), inits);
    }

    @Test
    public void referIndexOneStoresLoginCodeZeroAndOtherIndexesTheServersValue() {
        // The middle part of the refer picks the rule. With "5.1.9" the index is 1, so "0" is
        // stored even though the server sent login 1; with "5.2.9" the server's "1" is kept.
        // Neither parse calls init.
        LoginPrefs.setRefer(activity, "5.1.9");
        parse("'tj':{},'hide':{'login':1}");
        assertEquals("0", LoginPrefs.getLoginCode(activity));
        LoginPrefs.setRefer(activity, "5.2.9");
        parse("'tj':{},'hide':{'login':1}");
        assertEquals("1", LoginPrefs.getLoginCode(activity));
        assertTrue(inits.isEmpty());
    }

    @Test
    public void updateOpensItsDialogOnlyWithATypeAndTypeOneCannotBeClosed() {
        // An update block without 'type' still stores its md5 but shows no dialog.
        parse("'tj':{},'update':{'msg':'new version','file_md5':'abc','url':'http://dl.company.example/download/a.apk'}");
        assertEquals("abc", LoginPrefs.getFileMd5(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // This answer carries no msg, yet the dialog shows "new version", so the text comes from
        // the previous answer.
        parse("'tj':{},'update':{'type':'1'}");
        LSUpdateDialog dialog = (LSUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("new version", ((TextView) dialog.findViewById(R.id.ls_update_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ls_update_close).getVisibility());
        // For type 1 the close button is gone and back is ignored, so the dialog stays up.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theWelfareBallShowsOnlyWhenTheGiftIsOn() {
        parse("'tj':{},'hide':{'gift':0},'url':{'ball':['http://m.company.example/gift/ball']}");
        // The float window is attached through the main looper, so it has to be idled before
        // isAttached changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatWindowManager.getInstance().isAttached());
        parse("'tj':{},'hide':{'gift':1},'url':{'ball':['http://m.company.example/gift/ball']}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatWindowManager.getInstance().isAttached());
    }

    @Test
    public void adLogTwoTurnsReportsOffAndAnyOtherValueOn() {
        // ad_log "2" turns logging off both in memory and under "ad_log" in the "ls_login_prefs"
        // preferences; "1" turns it back on.
        parse("'tj':{'ad_log':'2'}");
        assertFalse(SDKConstants.enableLogs);
        assertFalse(activity.getSharedPreferences("ls_login_prefs", Context.MODE_PRIVATE).getBoolean("ad_log", true));
        parse("'tj':{'ad_log':'1'}");
        assertTrue(SDKConstants.enableLogs);
    }
}
