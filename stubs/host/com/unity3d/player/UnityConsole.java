/*
 * Stands in for the Unity engine's side of the game: the start. It starts the SDK server stand-in
 * (which points the JVM's HTTP and HTTPS proxies at itself), grants the app's runtime permissions
 * as a player does at first start, launches UnityPlayerActivity in Robolectric as Android launches
 * the app and keeps its main looper running. Unity's calls come on standard input, one a line:
 * `<publicMethod> <arg> <arg> ...` (an argument with spaces, or an empty one, in double quotes).
 * Each is called on the main thread with its arguments converted to the declared types; a non-void
 * result prints as `-> value`, a thrown exception as `!! class: message`. UnityPlayer prints every
 * UnitySendMessage. On each looper tick the start does Android's part: it creates the app's
 * activities that the app starts, creates, starts and destroys its services, and prints each
 * startActivity, startService, toast, dialog and notification. Ends at end of input or on `quit`.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterex.server.SdkServer;
import com.talririo.lovehousejz.nineyou.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class UnityConsole {
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static final long TICK_MS = 50;
    /** The app's running services by class name, and what has been printed so far. */
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();
    private static int startIds;
    private static int shownToasts;
    private static int shownDialogs;
    private static Map<Integer, Notification> notifications = new HashMap<>();

    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer().start();
        int status = 1;
        try {
            Result result = JUnitCore.runClasses(Game.class);
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            status = result.wasSuccessful() ? 0 : 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        server.stop();
        System.exit(status);
    }

    /** The game's run inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Game {
        @Test
        public void play() throws Exception {
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lines.add("quit");
            });
            reader.setDaemon(true);

            // The device's external storage, where an update package for installNormal is put.
            ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
            Application app = RuntimeEnvironment.getApplication();
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                shadowOf(app).grantPermissions(requested);
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, UnityPlayerActivity.class);
            Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
            // The game takes calls once the SDK's init has answered (or after 20 s).
            for (int i = 0; i < 400 && UnityPlayer.messages.isEmpty(); i++) {
                settle(1);
            }
            reader.start();
            for (String line = next(lines); !"quit".equals(line.trim()); line = next(lines)) {
                call(activity, line.trim());
                settle(20);
            }
            settle(40);
        }
    }

    /** Runs the main looper for some ticks in real time, so that answers from the server arrive. */
    private static void settle(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            tick();
            Thread.sleep(TICK_MS);
        }
    }

    /** Waits for the next line while the main looper runs, its clock following real time. */
    private static String next(BlockingQueue<String> lines) throws InterruptedException {
        while (true) {
            String line = lines.poll(TICK_MS, TimeUnit.MILLISECONDS);
            tick();
            if (line != null) {
                return line;
            }
        }
    }

    /**
     * Advances the main looper and does Android's part for what the app asked of it: creates each
     * of the app's activities that it started, creates, starts and destroys its services, and
     * prints what a person would see: activities opening, toasts, dialogs and notifications.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication android = shadowOf(app);
        Intent started;
        while ((started = android.getNextStartedActivity()) != null) {
            System.out.println("startActivity " + (started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction() + " " + started.getData())
                    + (started.getExtras() != null ? " " + started.getExtras() : ""));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                Intent intent = started;
                perform(() -> Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            }
        }
        while ((started = android.getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            System.out.println("startService " + name + (started.getExtras() != null ? " " + started.getExtras() : ""));
            Intent intent = started;
            perform(() -> {
                ServiceController<?> service = SERVICES.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    SERVICES.put(name, service);
                }
                return service.withIntent(intent).startCommand(0, ++startIds);
            });
        }
        Intent stopped;
        while ((stopped = android.getNextStoppedService()) != null) {
            ServiceController<?> service = SERVICES.remove(stopped.getComponent().getClassName());
            if (service != null) {
                perform(service::destroy);
            }
        }
        List<Toast> toasts = android.getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shownToasts)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; shownDialogs < dialogs.size(); shownDialogs++) {
            Dialog dialog = dialogs.get(shownDialogs);
            List<CharSequence> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog " + dialog.getClass().getName() + ": " + TextUtils.join(" | ", texts));
        }
        Map<Integer, Notification> posted = new HashMap<>();
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = shown.getNotification();
            posted.put(shown.getId(), notification);
            if (notifications.get(shown.getId()) != notification) {
                System.out.println("notification " + shown.getId() + " " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        notifications = posted;
    }

    /** Collects the texts (or, where empty, the hints) of the visible text views, buttons included. */
    private static void texts(View view, List<CharSequence> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Does what Android does for the app; what that throws is printed, and the start goes on. */
    private static void perform(Callable<?> step) {
        try {
            step.call();
        } catch (Throwable e) {
            System.out.println("!! " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    /** Calls the public method named by the line's first word with the other words as arguments. */
    static void call(Object target, String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = ARGUMENT.matcher(line);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        if (words.isEmpty()) {
            return;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(words.get(0)) && method.getParameterCount() == words.size() - 1) {
                try {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = convert(types[i], words.get(i + 1));
                    }
                    Object result = method.invoke(target, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("-> " + result);
                    }
                } catch (Exception e) {
                    Throwable thrown = e instanceof InvocationTargetException ? e.getCause() : e;
                    System.out.println("!! " + thrown.getClass().getName() + ": " + thrown.getMessage());
                }
                return;
            }
        }
        System.out.println("!! no public method " + words.get(0) + " with " + (words.size() - 1) + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        }
        if (type == float.class) {
            return Float.parseFloat(word);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }
}
