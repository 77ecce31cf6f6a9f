/*
 * Unbound service that starts one Timer running FloatCheckTask immediately and then every 500 ms.
 * On destroy it cancels the timer, clears its handler queue and releases the FloatWindowManager
 * singleton.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;

public class FloatWindowService extends Service {
  Handler handler = new Handler();
  FloatWindowManager floatWindowManager;
  public static long lastStartTime;
  private Timer timer;
  private final long delay = 3000L;
  private long tickInterval = 500L;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The shared singleton is used, so this service acts on the same floating window as any other
    // caller.
    if (floatWindowManager == null) {
      floatWindowManager = FloatWindowManager.getInstance();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      timer.cancel();
      timer = null;
      handler.removeCallbacksAndMessages(null);
      floatWindowManager.release();
    } catch (Exception ignored) {
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // Each startService call reaches onStartCommand again; the null check keeps a single timer
    // running.
    if (timer == null) {
      timer = new Timer();
      timer.scheduleAtFixedRate(
          new FloatCheckTask(this),
          0,
          tickInterval
      );
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
