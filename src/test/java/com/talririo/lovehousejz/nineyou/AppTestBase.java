package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.fenterex.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against the SDK server stand-in, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final SdkServer server = startServer();
    /** One external storage for the JVM, since the file provider keeps the root it first sees. */
    protected static final File EXTERNAL = tempDir();

    private static File tempDir() {
        try {
            return Files.createTempDirectory("tests-external").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SdkServer startServer() {
        try {
            return new SdkServer().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void resetRecords() {
        server.requests.clear();
        server.extras.clear();
        UnityPlayer.messages.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Launches the game activity with the permissions granted and waits for the SDK's init. */
    protected static UnityPlayerActivity launchGame() {
        grantPermissions();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        waitForMessage("GameInit GetChannelInfo");
        return activity;
    }

    /** Runs the main looper (its clock included) until the condition holds; HTTP answers arrive on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time; Unity got " + UnityPlayer.messages + ", server got " + server.requests);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a UnitySendMessage line starting with "object method" and returns its message. */
    protected static String waitForMessage(String objectAndMethod) {
        String prefix = "UnitySendMessage " + objectAndMethod + " ";
        String[] found = new String[1];
        waitUntil(() -> {
            for (String line : new ArrayList<>(UnityPlayer.messages)) {
                if (line.startsWith(prefix)) {
                    found[0] = line.substring(prefix.length());
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The requests the server got on a path. */
    protected static List<SdkServer.Request> requests(String path) {
        List<SdkServer.Request> list = new ArrayList<>();
        for (SdkServer.Request request : server.requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }
}
