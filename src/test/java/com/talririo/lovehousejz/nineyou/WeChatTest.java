/*
 * Runs the WeChat calls of UnityPlayerActivity and WXEntryActivity with no WeChat app present.
 * Login and the shares must stop at a toast and answer "false". The three web API calls must build
 * the expected URL, left in Constants.furl, and report their outcome to Unity under PayEventObj
 * WeiXinHttpResult. The entry activity must pass an auth response on to Unity and finish.
 */
package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talririo.lovehousejz.nineyou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat login and share without WeChat installed, its web API calls and its login answer. */
public class WeChatTest extends AppTestBase {
    /**
     * The toast says WeChat was not found and should be installed first.
     */
    private static final String NO_WECHAT = "未检测到微信，请先安装微信~~";

    @Test
    public void loginAndSharesToastAndAnswerFalseWithoutWeChat() {
        UnityPlayerActivity activity = launchGame();
        activity.weixinlogin();
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        assertEquals("false", activity.shareText("hello", 0));
        assertEquals("false", activity.shareImage("share.png", 1));
        assertEquals("false", activity.shareWebPage("http://game.example", "share", "t", "d", 0));
        // There are four toasts in all: one for login and one for each share.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
    }

    /** Calls the request, checks its URL and returns what Unity got for it. */
    private static String request(Runnable call, String url) {
        // Clearing the shared log first makes the awaited WeiXinHttpResult belong to this call.
        UnityPlayer.messages.clear();
        call.run();
        assertEquals(url, Constants.furl);
        return waitForMessage("PayEventObj WeiXinHttpResult");
    }

    @Test
    public void webApiCallsBuildTheirUrlAndHandUnityTheOutcome() {
        UnityPlayerActivity activity = launchGame();
        String api = "https://api.weixin.qq.com/sns/";
        String outcome = request(() -> activity.weixinautologin("C0DE"), api + "oauth2/access_token?appid=YOUR_WX_APP_ID"
                + "&secret=YOUR_WX_APP_SECRET&code=C0DE&grant_type=authorization_code");
        // The outcome must begin with "java.", the start of a Java class name such as a thrown
        // exception's.
        assertTrue(outcome, outcome.startsWith("java."));
        outcome = request(() -> activity.getuserinforeq("AT", "OID"), api + "userinfo?access_token=AT&openid=OID");
        assertTrue(outcome, outcome.startsWith("java."));
        // getuserinforeq also keeps the openid it was given in Constants.openId.
        assertEquals("OID", Constants.openId);
        Constants.refresh_token = "old";
        outcome = request(() -> activity.weixinrefreshtoken("RT"),
                api + "oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=RT");
        assertTrue(outcome, outcome.startsWith("java."));
        // A refresh clears any stored refresh_token, so "old" becomes null.
        assertNull(Constants.refresh_token);
    }

    @Test
    public void wxEntryActivityHandsUnityTheLoginCode() {
        launchGame();
        UnityPlayer.messages.clear();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code";
        // ERR_OK sends the auth code to Unity as WeiXinLoginCode and finishes the entry activity.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled login sends the error code instead, ERR_USER_CANCEL appearing as -2, so
        // Unity gets both lines in order.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("[UnitySendMessage PayEventObj WeiXinLoginCode wx-code, UnitySendMessage PayEventObj WeiXinLoginCode -2]",
                UnityPlayer.messages.toString());
    }
}
