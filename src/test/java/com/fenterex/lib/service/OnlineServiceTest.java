/*
 * Checks that OnlineService sends heartbeats to "/online/index" on the test server and follows its
 * interval rule and broadcasts. The service is started by hand through Robolectric's
 * ServiceController, from the intent the SDK started or from one built here. The LoginPrefs "my
 * online" value sets the interval. Time moves by idling the main looper, with real sleeps added,
 * because the requests leave from other threads. Each controller is destroyed in finally, so a
 * failed assertion does not leave the service running into later tests.
 */
package com.fenterex.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.talririo.lovehousejz.nineyou.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

public class OnlineServiceTest extends AppTestBase {
    /**
     * Role data with eid 32. It is passed to reportData, and sent as the "gameInfo" extra.
     */
    private static final String ROLE = "{\"eid\":32,\"dsid\":\"s1\",\"dsname\":\"一服\",\"drid\":\"r1\",\"drname\":\"hero\","
            + "\"drlevel\":\"3\",\"drbalance\":\"0\",\"drvip\":\"1\",\"dcountry\":\"\"}";

    /** Moves the clock on, then gives a heartbeat sent on the way the time to reach the server. */
    private static void idleFor(Duration duration) throws InterruptedException {
        // Runs everything due within the duration on the main looper. The sleep gives a
        // heartbeat's HTTP thread time to deliver, and the last idle runs whatever it posted back.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Entering the game (eid 32) starts the heartbeat: one at once, the next after the interval. */
    @Test
    public void enteringTheGameStartsTheOnlineHeartbeat() throws Exception {
        launchGame();
        // The interval is (value - 40) × 5 minutes, so 45 gives 25 minutes, which the idles below
        // check.
        LoginPrefs.setMyOnline(app(), "45");
        LoginPrefs.setLoginAccount(app(), "player");
        LSCore.getInstance().reportData(new org.json.JSONObject(ROLE));
        waitUntil(() -> requests("/Event").size() == 1);
        assertEquals("r1", requests("/Event").get(0).body.getString("drid"));
        // Robolectric only records a started service, so the recorded intent is taken and run
        // through buildService.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(OnlineService.class.getName(), started.getComponent().getClassName());

        ServiceController<OnlineService> service = Robolectric.buildService(OnlineService.class, started).create().startCommand(0, 1);
        try {
            waitUntil(() -> requests("/online/index").size() == 1);
            JSONObject beat = requests("/online/index").get(0).body;
            assertEquals("r1", beat.getString("drid"));
            assertEquals("player", beat.getString("uid"));
            // The heartbeat's eid is the "my online" value, "45", not the role's 32.
            assertEquals("45", beat.getString("eid"));
            // After 24 minutes there is still only the first heartbeat; the 25th minute brings the
            // second.
            idleFor(Duration.ofMinutes(24));
            assertEquals(1, requests("/online/index").size());
            idleFor(Duration.ofMinutes(1));
            waitUntil(() -> requests("/online/index").size() == 2);
        } finally {
            service.destroy();
        }
    }

    /** The interval rule (over 40 only, five minutes a step) and the pause, resume and stop broadcasts. */
    @Test
    public void intervalRuleAndBroadcasts() throws Exception {
        launchGame();
        Intent start = new Intent(app(), OnlineService.class).putExtra("gameInfo", ROLE);
        LoginPrefs.setMyOnline(app(), "40");
        ServiceController<OnlineService> off = Robolectric.buildService(OnlineService.class, start).create().startCommand(0, 1);
        // 40 is not over 40, so the service never runs, and an hour passes with no heartbeat.
        assertFalse(off.get().running);
        idleFor(Duration.ofHours(1));
        assertEquals(0, requests("/online/index").size());
        off.destroy();

        LoginPrefs.setMyOnline(app(), "41");
        ServiceController<OnlineService> on = Robolectric.buildService(OnlineService.class, start).create().startCommand(0, 1);
        try {
            OnlineService service = on.get();
            // 41 gives (41 - 40) × 5 minutes = 300000 ms.
            assertEquals(5 * 60 * 1000, service.intervalMillis);
            waitUntil(() -> requests("/online/index").size() == 1);
            // STOP pauses: one closing heartbeat, and the queued one sends nothing
            app().sendBroadcast(new Intent("ONLINE.SERVICE.STOP"));
            // The second request is the closing heartbeat that STOP sends.
            waitUntil(() -> requests("/online/index").size() == 2);
            assertFalse(service.running);
            // START before the queued heartbeat is due lets the chain go on
            app().sendBroadcast(new Intent("ONLINE.SERVICE.START"));
            // A short idle lets the START receiver run before running is read.
            idleFor(Duration.ofMillis(100));
            assertTrue(service.running);
            idleFor(Duration.ofMinutes(5));
            waitUntil(() -> requests("/online/index").size() == 3);
            // BROADCAST (logout) stops it for good
            app().sendBroadcast(new Intent("ONLINE.SERVICE.BROADCAST"));
            // Eleven minutes is more than two 5-minute intervals, so a live chain would have sent
            // more than three.
            idleFor(Duration.ofMinutes(11));
            assertFalse(service.running);
            assertEquals(3, requests("/online/index").size());
        } finally {
            on.destroy();
        }
    }
}
