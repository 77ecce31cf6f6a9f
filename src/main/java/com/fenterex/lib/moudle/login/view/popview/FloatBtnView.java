/*
 * A draggable floating logo button shown in an overlay window whose LayoutParams
 * FloatWindowManager hands over through setWindowParams. FloatBtnTouchListener writes the touch
 * fields, calls updateLayoutPosition while dragging, and calls snapToEdge or hide on release. Both
 * position methods push params back through FloatWindowManager.updatePosition. After 1.5 s without
 * a touch, hideRunnable fades the content and slides it partly off the edge in snapToLeft; a new
 * touch cancels it and resetView undoes it. Raw Y always has the status bar height subtracted, so
 * window y and touch y use the same origin.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;

import java.lang.reflect.Field;

public class FloatBtnView extends LinearLayout {
  /**
   * touchX/touchY hold the latest pointer position on screen with the status bar removed;
   * downX/downY hold the grab point inside the logo; downRawX/downRawY hold the press point used
   * to tell a tap from a drag.
   */
  float touchX, touchY;
  float downX, downY;
  float downRawX, downRawY;
  ImageView logoView;
  private WindowManager.LayoutParams layoutParams;
  Handler handler = new Handler();
  Runnable hideRunnable = new FloatBtnHideRunnable(this);
  private static int statusBarHeight;
  boolean fullScreen = false;
  /**
   * Static, so it is shared across instances and kept when a new view is created;
   * FloatBtnHideRunnable reads it to choose the slide direction.
   */
  static boolean snapToLeft = true;
  View contentView;

  public FloatBtnView(Context context) {
    super(context);
    init();
  }

  /**
   * Returns null instead of throwing when the name lookup fails.
   */
  private View findViewByName(String name) {
    try {
      int id = ResourceUtils.getId(getContext(), name);
      return findViewById(id);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void init() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(ResourceUtils.getLayoutId(getContext(), "ls_view_float_btn"), this);
    Logger.d("init float view");

    contentView = findViewByName("ls_float_layout_small");
    logoView = (ImageView) findViewByName("ls_float_img_small_logo");
    logoView.setOnTouchListener(new FloatBtnTouchListener(this));
    if (logoView == null) {
      return;
    }

    // Entrance animation: the logo goes from invisible at zero scale to full size and opacity over
    // 400 ms.
    logoView.setAlpha(0f);
    logoView.setRotation(0f);
    logoView.setScaleX(0f);
    logoView.setScaleY(0f);
    logoView.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(400);

    // Starts the first auto-fade timer right after the entrance animation is set up.
    scheduleAutoFade();
  }

  /**
   * Undoes everything hideRunnable changes (alpha and translation) and also clears scale and
   * rotation.
   */
  final void resetView() {
    if (contentView == null) {
      return;
    }
    contentView.setScaleX(1f);
    contentView.setScaleY(1f);
    contentView.setAlpha(1f);
    contentView.setRotation(0);
    contentView.setTranslationX(0);
  }

  private void showWithAnimation() {
    // Reset first, so a view hidden while faded comes back at full opacity and in place.
    resetView();
    setVisibility(VISIBLE);
    contentView.animate()
            .alpha(1f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(300);
  }

  /**
   * Stops any running content animation and drops its listener along with hiding the view; pending
   * hideRunnable posts are not removed here.
   */
  final void hide() {
    setVisibility(GONE);
    contentView.animate().cancel();
    contentView.animate().setListener(null);
  }

  /**
   * Reads the host activity from CoreData. It returns true if either the system UI fullscreen flag
   * or the window FLAG_FULLSCREEN is set, and false on any exception, such as a context that is
   * not an Activity.
   */
  final boolean isFullScreen() {
    try {
      int flags = ((Activity) CoreData.getInstance().getContext()).getWindow().getDecorView().getSystemUiVisibility();
      if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
        return true;
      }
      return (((Activity) CoreData.getInstance().getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  final void updateLayoutPosition() {
    // Subtracting the grab offset keeps the logo under the finger. Example: pointer at (300, 500)
    // grabbed at (20, 30) inside the logo puts the window at (280, 470).
    layoutParams.x = (int) (touchX - downX);
    layoutParams.y = (int) (touchY - downY);
    FloatWindowManager.getInstance().updatePosition(layoutParams);
  }

  final void snapToEdge() {
    layoutParams.y = (int) (touchY - downY);
    // Example with screenWidth 1080: touchX 400 is below 540, so x becomes 0 and the button snaps
    // left; touchX 700 sets x to 1080 and snaps right.
    if (touchX < FloatWindowManager.screenWidth / 2) {
      layoutParams.x = 0;
      snapToLeft = true;
    } else {
      layoutParams.x = FloatWindowManager.screenWidth;
      snapToLeft = false;
    }
    // The fade timer is restarted before the window moves, so the snapped button fades 1.5 s after
    // release.
    scheduleAutoFade();
    FloatWindowManager.getInstance().updatePosition(layoutParams);
  }

  /**
   * Returns 0 for a fullscreen host on O and later. Otherwise the height is read once through
   * reflection on the internal dimen class and cached in a static. If the lookup fails the value
   * stays 0, and the lookup is tried again on the next call.
   */
  final int getStatusBarHeight() {
    if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return 0;
    }
    if (statusBarHeight == 0) {
      try {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        c = Class.forName("com.android.internal.R$dimen");
        obj = c.newInstance();
        field = c.getField("status_bar_height");
        x = (Integer) field.get(obj);
        statusBarHeight = getResources().getDimensionPixelSize(x);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return statusBarHeight;
  }

  //1.5秒后隐藏
  public void scheduleAutoFade() {
    if (getVisibility() != VISIBLE) {
      showWithAnimation();
    }
    handler.postDelayed(hideRunnable, 1500);
  }

  /**
   * Must be called before any drag or snap, because the position methods use layoutParams without
   * a null check.
   */
  public void setWindowParams(WindowManager.LayoutParams params) {
    layoutParams = params;
  }
}
