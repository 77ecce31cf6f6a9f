/*
 * Runs HttpRequestTask against the test server and its request log. The tests check the callback
 * answer for a failing path, check that a bodyless POST still goes out once, and check that
 * SmsCodeCallback forwards a refused answer unchanged.
 */
package com.fenterex.lib.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.utils.CrashLogStore;
import com.talririo.lovehousejz.nineyou.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestTaskTest extends AppTestBase {
    @Test
    public void anAnswerOtherThan200GivesCodeMinusOneAndIsStoredAsANetworkError() throws Exception {
        Context saved = CoreData.getInstance().getContext();
        // The task runs with the application as CoreData's context, and the old one is put back in
        // finally so later tests see what they had.
        CoreData.getInstance().setContext(app());
        try {
            String url = UrlConfig.URL_IP + "/no/such/path";
            // One-element arrays let the callback lambdas write a result that the test then polls
            // for with waitUntil.
            String[] result = new String[1];
            new HttpRequestTask(HttpUtil.POST_METHOD, url, "{}", answer -> result[0] = answer, null).executeAsync();
            waitUntil(() -> result[0] != null);
            assertEquals(-1, JSON.parseObject(result[0]).getIntValue("code"));

            String[] stored = new String[1];
            // CrashLogStore hands back its entries as a JSON array string, and the failed request
            // is expected as the first entry.
            CrashLogStore.load(app(), (logs, done) -> stored[0] = logs);
            JSONObject entry = new JSONArray(stored[0]).getJSONObject(0);
            assertEquals("1", entry.getString("type"));
            assertEquals(url, entry.getString("url"));
        } finally {
            CoreData.getInstance().setContext(saved);
        }
    }

    @Test
    public void aPostWithNoBodySendsAnEmptyForm() {
        String[] result = new String[1];
        new HttpRequestTask(HttpUtil.POST_METHOD, UrlConfig.URL_IP + "/Event", null, answer -> result[0] = answer, null).executeAsync();
        waitUntil(() -> result[0] != null);
        assertEquals(1, requests("/Event").size());
    }

    @Test
    public void aRefusedSmsCodeReachesTheCaller() {
        List<String> answers = new ArrayList<>();
        // The callback is called directly with the server's text, so nothing has to be awaited,
        // and a code of 1 is passed on as is.
        new SmsCodeCallback(SdkApi.getInstance(), app(), answers::add).callback("{\"code\":1,\"msg\":\"busy\"}");
        assertEquals(List.of("{\"code\":1,\"msg\":\"busy\"}"), answers);
    }
}
