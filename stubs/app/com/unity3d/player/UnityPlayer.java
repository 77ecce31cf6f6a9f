// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer, Unity's classes.jar):
// the view the game runs in. It keeps the lifecycle state and the input the activity forwards, and
// UnitySendMessage prints (and keeps) what Unity receives.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message Unity received, one "UnitySendMessage object method message" line each. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /** The player's state: created, started, resumed, paused, stopped or quit. */
    public String state = "created";
    public boolean focused;
    public Configuration configuration;
    public int lowMemoryCount;
    /** The last key or motion event handed to the player. */
    public InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = "UnitySendMessage " + object + " " + method + " " + message;
        messages.add(line);
        System.out.println(line);
        System.out.flush();
    }

    public void quit() {
        state = "quit";
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void start() {
        state = "started";
    }

    public void stop() {
        state = "stopped";
    }

    public void lowMemory() {
        lowMemoryCount++;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /** The game takes every event it is given. */
    public boolean injectEvent(KeyEvent event) {
        lastEvent = event;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastEvent = event;
        return true;
    }
}
