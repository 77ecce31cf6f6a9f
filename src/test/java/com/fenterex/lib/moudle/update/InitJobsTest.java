/*
 * Follows the SDK's init from the game activity's start. It covers the storage permission request
 * and the device report sent to /active only after the answer. It also covers the three-second
 * splash before the platform object exists, and what the /active answer then sets up: urls, notice
 * and event windows, the welfare ball, and the update prompt with its download and MD5 check. The
 * last test uploads crash logs stored before launch. Answers are shaped by putting extras on the
 * test server per path, and requests(path) reads back what the SDK sent. Teardown clears the float
 * window manager, the dialogs and hideGift, which outlive a single test.
 */
package com.fenterex.lib.moudle.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.config.InitConfig;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.utils.CrashLogStore;
import com.fenterex.lib.utils.ErrorReporter;
import com.fenterex.lib.utils.OaidHelper;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.FloatWelfareView;
import com.fenterex.lib.views.weidgets.LSTransDialog;
import com.fenterex.lib.views.weidgets.LSUpdateDialog;
import com.fenterex.lib.views.weidgets.WelfareDialog;
import com.fenterex.server.SdkServer;
import com.talririo.lovehousejz.nineyou.AppTestBase;
import com.talririo.lovehousejz.nineyou.R;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

/** The SDK's init jobs, from the game activity's start to what the init answer shows and stores. */
public class InitJobsTest extends AppTestBase {
    @After
    public void tidy() {
        FloatWindowManager.getInstance().destroy();
        DialogManager.getInstance().destroyAll();
        InitConfig.hideGift = 0;
    }

    /**
     * Lets test JSON be written with single quotes by turning each ' into " before parsing. Values
     * therefore cannot hold a single quote of their own.
     */
    private static JSONObject json(String text) {
        return JSON.parseObject(text.replace('\'', '"'));
    }

    /**
     * Returns the first dialog of the given type that is still showing, or null. The shown list
     * can hold dialogs already dismissed, hence the isShowing check.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void initAsksForPermissionsAndSendsTheDeviceOnlyAfterTheAnswer() throws Exception {
        // Set true here so the test can show that init turns it off.
        OaidHelper.oaidEnabled = true;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Five seconds of main-looper time plus a short real wait give init every chance to send
        // /active, which it must not do before the permission answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertTrue(requests("/active").isEmpty());

        grantPermissions();
        // Every permission asked for is answered as granted, in the same order and with the same
        // request code.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The channel info sent to the game is three fields joined by &, here 1.1.0&official&101.
        assertEquals("1.1.0&official&101", waitForMessage("GameInit GetChannelInfo"));
        assertFalse(OaidHelper.oaidEnabled);
        JSONObject body = requests("/active").get(0).body;
        assertEquals(app().getPackageName(), body.getString("dpgn"));
        assertEquals(Build.MODEL, body.getString("mode"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), body.getString("wpi"));
        assertEquals("1.1.0", body.getString("refer"));
        assertEquals("1.0.0", body.getString("pver"));
        // The OAID goes out empty, matching oaidEnabled having been turned off.
        assertEquals("", body.getString("oaid"));
    }

    @Test
    public void splashShowsThreeSecondsThenThePlatformIsMadeAndInitReported() {
        // Clearing the platform object lets the test show that it is made only when the splash
        // ends.
        GameCore.sdkapi = null;
        grantPermissions();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        waitUntil(() -> shown(SplashDialog.class) != null);
        SplashDialog splash = shown(SplashDialog.class);
        View window = splash.getWindow().getDecorView();
        // The splash window covers at least the whole screen in both directions.
        assertTrue(window.getWidth() >= window.getResources().getDisplayMetrics().widthPixels);
        assertTrue(window.getHeight() >= window.getResources().getDisplayMetrics().heightPixels);
        // At 2.8 seconds the splash still shows and no platform exists. After 0.3 seconds more,
        // past three seconds, it is gone and a CorePlatform is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertTrue(splash.isShowing());
        assertNull(GameCore.sdkapi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(splash.isShowing());
        assertTrue(GameCore.sdkapi instanceof CorePlatform);
        assertEquals("1.1.0&official&101", waitForMessage("GameInit GetChannelInfo"));
    }

    @Test
    public void initAnswerShowsNoticesWindowsAndTheWelfareBallAndSetsUrls() {
        String host = UrlConfig.URL_IP;
        // The answer hides gift and ball and points the login and partner urls at the test server.
        // It also lists one notice, one ball page and two event windows.
        server.extras.put("/active", json("{'hide':{'gift':1,'ball':1},'url':{'login':'" + host + "/user/login',"
                + "'partner':'" + host + "/user/partneLogin','notice':['http://m.company.example/notice/1'],"
                + "'ball':['http://m.company.example/gift/ball'],"
                + "'window':['http://m.company.example/event/1','http://m.company.example/event/2']}}"));
        // Emptied first, so the check below proves that the answer set it.
        UrlConfig.URL_LOGIN = "";
        UnityPlayerActivity activity = launchGame();

        assertEquals(host + "/user/login", UrlConfig.URL_LOGIN);
        // The partner login url ends up stored as the login verify token.
        assertEquals(host + "/user/partneLogin", LoginPrefs.getLoginVerifyToken(app()));
        WebView notice = shown(LSTransDialog.class).findViewById(R.id.ls_notice_webview);
        assertEquals("http://m.company.example/notice/1", shadowOf(notice).getLastLoadedUrl());
        // The two window entries give two INIT dialogs.
        assertEquals(2, DialogManager.getInstance().getDialogs(DialogType.INIT).size());

        waitUntil(() -> FloatWindowManager.getInstance().isAttached());
        assertNull(shown(WelfareDialog.class));
        View ball = null;
        // Picks the welfare ball from the activity's windows. The last matching view wins, and
        // ball stays null if there is none.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ball = view instanceof FloatWelfareView ? view : ball;
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap, which opens the welfare dialog
        // that was not showing before.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil(() -> shown(WelfareDialog.class) != null);

        // a ball destroyed before its add ran comes back when shown again
        FloatWindowManager balls = FloatWindowManager.getInstance();
        balls.destroy();
        balls.show(activity, true, null);
        balls.destroy();
        balls.show(activity, true, null);
        waitUntil(balls::isAttached);
        // a welfare page made not cancelable stays on back
        WelfareDialog fixed = WelfareDialog.create(activity, false, "https://m.company.example/gift/ball");
        fixed.show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
        fixed.dismiss();
    }

    @Test
    public void initFromTheApplicationContextGoesOnWithoutAskingForPermissions() {
        // A login from the application context has no activity to ask permissions from. It still
        // runs init, as the /active request shows.
        GameCore.sdkapi = null;
        LSCore.getInstance().login(app());
        waitUntil(() -> !requests("/active").isEmpty());
    }

    @Test
    public void updatePromptDownloadsChecksAndInstallsThePackage() throws Exception {
        // External storage is mounted on the test folder, so the download lands where the test can
        // read it back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL.toPath());
        byte[] apk = SdkServer.download("nineyou.apk");
        // Formats the MD5 digest as 32 lowercase hex digits, zero-padded, and sends it as file_md5
        // in the update answer.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        server.extras.put("/active", json("{'update':{'type':'0','msg':'new version',"
                + "'url':'http://dl.company.example/download/nineyou.apk','file_md5':'" + md5 + "'}}"));
        launchGame();
        // Empties the started activities so the next one found is the install.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what init opened
        }

        LSUpdateDialog dialog = shown(LSUpdateDialog.class);
        // With update type '0' the close button is visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ls_update_close).getVisibility());
        dialog.findViewById(R.id.ls_update_ok).performClick();
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at the file through the app's file provider, under
        // external/Download.
        assertEquals("content://" + app().getPackageName() + ".fileprovider/external/Download/nineyou.apk",
                install[0].getData().toString());
        File file = new File(EXTERNAL, "Download/nineyou.apk");
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));

        // A stored MD5 of 0 does not match the file, so the check deletes it, toasts the rejection
        // and starts no install.
        LoginPrefs.setFileMd5(app(), "0");
        UpdateUtils.verifyAndInstall(true, dialog.getContext(), file);
        assertFalse(file.exists());
        assertEquals("下载的文件不是官方游戏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void crashLogsStoredEarlierAreUploadedAtInitAndThenCleared() {
        Properties log = new Properties();
        log.put("type", "1");
        log.put("url", "http://sdk-api.company.example/user/login");
        log.put("error", "timeout");
        // Stores a crash log before launch. Init should upload it and leave the store empty.
        ErrorReporter.report(app(), log);
        launchGame();
        String[] stored = new String[1];
        // Reloads the stored logs until the store reads empty, after which the upload request can
        // be checked.
        waitUntil(() -> {
            CrashLogStore.load(app(), (logs, result) -> stored[0] = logs);
            return stored[0].isEmpty();
        });
        assertEquals(1, requests("/exception/upload").size());
        JSONObject body = requests("/exception/upload").get(0).body;
        // The log's error field travels as ext, while url and type keep their names.
        assertEquals("http://sdk-api.company.example/user/login", body.getString("url"));
        assertEquals("timeout", body.getString("ext"));
        assertEquals("1", body.getString("type"));
    }
}
