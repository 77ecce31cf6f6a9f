/*
 * Drives the methods UnityPlayerActivity offers Unity, one at a time after a launch, and checks
 * each effect where it lands. Effects show up as lines in the static UnityPlayer.messages log, as
 * the player's recorded lifecycle and input, as dialogs and toasts seen through Robolectric's
 * shadows, as started intents, and as fields kept by AdPlatform and CPSHelper. AdPlatform posts ad
 * results to the main looper, so tests call idle() before counting what arrived. The views and
 * buttons helpers find controls inside dialogs by type and in layout order, since the dialogs are
 * read without resource ids.
 */
package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.torlevel.cps.CPSHelper;
import com.torlevel.csjadsdk.AdPlatform;
import com.torlevel.csjadsdk.bean.AdInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The activity's own Unity calls: ads, real-name dialog, lifecycle and input, intents, CPS, exit. */
public class UnityJobsTest extends AppTestBase {

    /**
     * Collects every view of the given type under root, root included. It walks depth first, each
     * parent before its children and children in index order. Tests rely on that order: for
     * example, the first Button of the real-name dialog is its confirm button. A root that is not
     * a ViewGroup yields at most itself.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Searches the dialog's whole window from its decor view, so the buttons come back in layout
     * order.
     */
    static List<Button> buttons(Dialog dialog) {
        return views(dialog.getWindow().getDecorView(), Button.class);
    }

    /**
     * Runs every task already queued on the main looper, such as the callbacks AdPlatform posts
     * through its Handler, which have not run before this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAnswersOnInitAd() {
        // The argument is not checked here; the OnInitAd Success line only has to be among the
        // messages, which also hold the launch's own lines.
        launchGame().init("any");
        assertTrue(UnityPlayer.messages.contains("UnitySendMessage PayEventObj OnInitAd Success"));
    }

    @Test
    public void lifecycleAndInputReachUnityAndTheSdk() {
        grantPermissions();
        // The activity is built with setup() so the controller stays at hand for pause, resume and
        // stop. Waiting for GetChannelInfo before the proxy goes in keeps launch-time SDK calls
        // out of sdkCalls.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        waitForMessage("GameInit GetChannelInfo");
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        assertEquals("resumed", player.state);
        ILSApi real = GameCore.sdkapi;
        List<String> sdkCalls = new ArrayList<>();
        // A dynamic proxy over ILSApi records each method name and forwards the call to the real
        // api with the same arguments, so the activity keeps working while its calls are counted.
        GameCore.sdkapi = (ILSApi) Proxy.newProxyInstance(ILSApi.class.getClassLoader(), new Class<?>[] {ILSApi.class},
                (proxy, method, args) -> {
                    sdkCalls.add(method.getName());
                    return method.invoke(real, args);
                });
        try {
            controller.pause();
            assertEquals("paused", player.state);
            controller.resume();
            assertEquals("resumed", player.state);
            controller.pause().stop();
            assertEquals("stopped", player.state);
        } finally {
            // Restored in finally so that a failed assertion does not leave the recording proxy in
            // place.
            GameCore.sdkapi = real;
        }
        // Exactly these three calls: pause, resume, then the pause before stop. Stop itself must
        // make no ILSApi call, while player.state shows that the player got every step.
        assertEquals(Arrays.asList("onPause", "onResume", "onPause"), sdkCalls);

        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // Worked count: onLowMemory makes 1, TRIM_MEMORY_RUNNING_LOW leaves it at 1, and
        // TRIM_MEMORY_RUNNING_CRITICAL makes 2. Of these two trim levels, only the critical one
        // reaches the player.
        assertEquals(1, player.lowMemoryCount);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(2, player.lowMemoryCount);
        Configuration configuration = new Configuration();
        activity.onConfigurationChanged(configuration);
        assertSame(configuration, player.configuration);
        activity.onWindowFocusChanged(false);
        assertFalse(player.focused);

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.dispatchKeyEvent(down));
        assertSame(down, player.lastEvent);
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab"; it too
        // must reach the player and be reported as handled.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertSame(multiple, player.lastEvent);
        // A down touch at (5, 5) goes to the player as well; the player takes every event, so each
        // dispatch returns true.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(activity.dispatchTouchEvent(touch));
        assertSame(touch, player.lastEvent);
    }

    @Test
    public void sdkSmzShowsTheRealNameDialogAndSendsNameAndIdCard() {
        UnityPlayerActivity activity = launchGame();
        // Cleared so that the later equals check sees only what the dialog sends.
        UnityPlayer.messages.clear();
        // Argument 1 gives a dialog with a single button; argument 0 gives one with two buttons,
        // confirm first and close second.
        activity.SdkSMZ(1);
        Dialog noClose = ShadowDialog.getLatestDialog();
        assertEquals(1, buttons(noClose).size());
        noClose.dismiss();

        activity.SdkSMZ(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The visible title must read 实名认证 (real-name verification).
        assertTrue(views(dialog.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(title -> title.isShown() && "实名认证".contentEquals(title.getText())));
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        List<Button> buttons = buttons(dialog);
        assertEquals(2, buttons.size());
        fields.get(0).setText("Li");
        // With only the name filled in, confirm shows the 请输入姓名和身份证号 toast (enter name and ID
        // number) and leaves the dialog open.
        buttons.get(0).performClick();
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        fields.get(1).setText("110101");
        buttons.get(0).performClick();
        // With both fields filled in, confirm sends the name and ID joined by '_' to PayEventObj
        // NineYouSetSmz and then closes: "Li" and "110101" become "Li_110101".
        assertEquals(Arrays.asList("UnitySendMessage PayEventObj NineYouSetSmz Li_110101"), UnityPlayer.messages);
        assertFalse(dialog.isShowing());

        activity.SdkSMZ(0);
        Dialog closing = ShadowDialog.getLatestDialog();
        // The second button closes the dialog without sending, so the log still holds only the one
        // message.
        buttons(closing).get(1).performClick();
        assertFalse(closing.isShowing());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void showVideoAdFinishesOnceWhileOneIsPending() {
        UnityPlayerActivity activity = launchGame();
        // The second call comes while the first is still pending, before any posted callback has
        // run.
        activity.showVideoAd("10", "p1");
        activity.showVideoAd("10", "p1");
        assertEquals("Success", waitForMessage("PayEventObj OnWatchAdFinish"));
        // idle() runs any completion still queued, so a second OnWatchAdFinish would already be in
        // the log; exactly one must be there.
        idle();
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.contains("OnWatchAdFinish")).count());
    }

    @Test
    public void nativeAdIsPreloadedShownAtScaledOffsetsAndClosed() throws Exception {
        UnityPlayerActivity activity = launchGame();
        // LoadAllAD preloads a feed ad, which AdPlatform keeps in a private static field that is
        // read here by reflection.
        activity.LoadAllAD(10f, 20f, 300f, 200f, "10", "p1");
        Field preloaded = AdPlatform.class.getDeclaredField("preloadedInformationSteam");
        preloaded.setAccessible(true);
        AdInfo feed = (AdInfo) preloaded.get(null);
        // The stored offsets fit a factor of 1.5 on x and y: 10 becomes 15 and 20 becomes 30.
        assertEquals(15, feed.getAxisX());
        assertEquals(30, feed.getAxisY());

        // The same factor applies with the fraction dropped: 100.4 × 1.5 = 150.6 gives 150, and 21
        // × 1.5 = 31.5 gives 31. Width 300 and height 200 pass unchanged.
        activity.showNativeAd(100.4f, 21f, 300f, 200f);
        // AdPlatform adds the feed view in a runnable posted to the main looper, so the view is
        // absent until idle().
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds the view already there, plus the ad view that addContentView
        // appends after it.
        assertEquals(2, content.getChildCount());
        View ad = content.getChildAt(1);
        assertEquals(150f, ad.getX(), 0f);
        assertEquals(31f, ad.getY(), 0f);
        assertEquals(300, ad.getLayoutParams().width);
        assertEquals(200, ad.getLayoutParams().height);
        // Closing removes the ad view at once, without idle(), which leaves one child.
        activity.nativeAdClose();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void copyTextBrowserWebViewAndQqGroup() {
        UnityPlayerActivity activity = launchGame();
        // CopyText puts the text on the clipboard as the first item and shows the toast 复制成功
        // (copied).
        activity.CopyText("gift-code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // OpenBrowser returns its own success text and starts an ACTION_VIEW intent for the URL.
        // getNextStartedActivity hands out started intents in order and consumes them.
        assertEquals("打开浏览器成功", activity.OpenBrowser("http://game.example/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://game.example/news", browser.getDataString());

        // OpenWebView starts WebViewActivity and also leaves the URL in the static
        // WebViewActivity.pageUrl. Building that activity from the started intent must load the
        // same URL into its first WebView.
        activity.OpenWebView("http://game.example/help");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://game.example/help", WebViewActivity.pageUrl);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = views(page.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("http://game.example/help", shadowOf(webView).getLastLoadedUrl());

        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that nothing resolves. Nothing here resolves the QQ group intent, so
        // joinQQGroup must report false.
        shadowOf(app()).checkActivities(true);
        assertFalse(activity.joinQQGroup("key"));
    }

    @Test
    public void showNotificationPostsAndClearNotificationCancelsThem() {
        UnityPlayerActivity activity = launchGame();
        // The fifth argument picks the channel importance: true gives IMPORTANCE_HIGH (id 7) and
        // false gives IMPORTANCE_DEFAULT (id 8). The last argument is the notification id, and
        // title, text, big text and icon go in as given.
        activity.ShowNotification("Gift", "Your gift is ready", "Open the game to claim it", R.drawable.app_icon, true, 7);
        activity.ShowNotification("News", "Short", "Long", R.drawable.app_icon, false, 8);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification gift = shadowOf(manager).getNotification(7);
        assertEquals(Arrays.asList("Gift", "Your gift is ready", "Open the game to claim it", R.drawable.app_icon),
                Arrays.asList(gift.extras.getString(Notification.EXTRA_TITLE), gift.extras.getString(Notification.EXTRA_TEXT),
                        gift.extras.getString(Notification.EXTRA_BIG_TEXT), gift.getSmallIcon().getResId()));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(gift.getChannelId()).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                manager.getNotificationChannel(shadowOf(manager).getNotification(8).getChannelId()).getImportance());
        // An icon id of 0 must fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> activity.ShowNotification("Bad", "x", "y", 0, true, 9));
        // ClearNotification is static and removes every posted notification, here both 7 and 8.
        UnityPlayerActivity.ClearNotification();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void installNormalOpensThePackageThroughTheFileProvider() throws IOException {
        // External storage points at the EXTERNAL folder, so the APK written below lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        UnityPlayerActivity activity = launchGame();
        File apk = new File(EXTERNAL, "Download/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        activity.installNormal(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK goes out as a FileProvider content URI. Its authority is the package name plus
        // ".fileprovider", and its path is "external" followed by the file's path relative to
        // external storage.
        assertEquals("content://" + app().getPackageName() + ".fileprovider/external/Download/game.apk",
                install.getData().toString());
    }

    @Test
    public void getimeiidNeedsThePhoneStatePermission() {
        UnityPlayerActivity activity = launchGame();
        // The shadow TelephonyManager supplies the device id, which is returned as-is while
        // READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", activity.getimeiid());
        // Once that permission is denied, the same call gives an empty string instead of the id.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", activity.getimeiid());
    }

    @Test
    public void cpsCallsReachTheCpsHelper() {
        UnityPlayerActivity activity = launchGame();
        // The CPSHelper singleton keeps Start's game id, key and channel and the login's account
        // id, user name and level, which are read back here field by field.
        activity.CPSHelperStart("101", "cps-key", "official");
        activity.CPSHelperLogin("10001", "player1", "3");
        CPSHelper cps = CPSHelper.getInstance();
        assertEquals(Arrays.asList("101", "cps-key", "official", "10001", "player1", "3"),
                Arrays.asList(cps.gameId, cps.key, cps.channel, cps.accountId, cps.userName, cps.level));
    }

    @Test
    public void gameExitAsksFirstAndConfirmEndsTheGame() {
        UnityPlayerActivity activity = launchGame();
        // GameExit shows an AlertDialog asking 确定要退出吗? (sure you want to quit?).
        activity.GameExit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.GameExit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button finishes the activity and kills this process. Robolectric's
        // ShadowProcess records Process.killProcess for the pid instead of ending the run.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
