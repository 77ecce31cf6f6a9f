/*
 * Checks that an error passed to ErrorReporter.report is stored and handed back by
 * CrashLogStore.load as a JSON array string, together with an UploadResultListener. The stored
 * logs are dropped only when that listener is told the upload succeeded.
 */
package com.fenterex.lib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class CrashLogStoreTest {
    /**
     * Holds the listener from the latest load so the test can answer the upload afterward; a
     * lambda cannot assign a local.
     */
    private final UploadResultListener[] upload = new UploadResultListener[1];

    /**
     * Returns the logs captured by the callback, so it relies on load calling back before it
     * returns.
     */
    private String load(Context context) {
        String[] logs = new String[1];
        CrashLogStore.load(context, (stored, result) -> {
            logs[0] = stored;
            upload[0] = result;
        });
        return logs[0];
    }

    @Test
    public void storedErrorsAreClearedOnlyWhenTheUploadSucceeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Properties error = new Properties();
        error.put("type", "2");
        error.put("url", "http://sdk-api.company.example/order/add");
        error.put("error", "reset");
        ErrorReporter.report(app, error);
        String logs = load(app);
        JSONObject entry = new JSONArray(logs).getJSONObject(0);
        assertEquals("2", entry.getString("type"));
        assertEquals("http://sdk-api.company.example/order/add", entry.getString("url"));
        assertEquals("reset", entry.getString("error"));

        // A failed upload keeps the exact same string, while a successful one empties the store,
        // so the next load gives "".
        upload[0].onResult(false);
        assertEquals(logs, load(app));
        upload[0].onResult(true);
        assertEquals("", load(app));
    }
}
