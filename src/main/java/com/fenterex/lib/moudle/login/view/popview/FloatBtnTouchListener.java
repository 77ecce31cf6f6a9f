/*
 * Turns touches on the floating logo into a tap or a drag. DOWN records the press positions,
 * refreshes the fullscreen state, cancels a pending fade and restores the view. MOVE moves the
 * window. UP treats a total movement under 15 px on both axes as a tap, which hides the button and
 * opens the personal view through Navigator; any larger movement snaps the button to an edge.
 * Returning true consumes every event, so the whole gesture stays with this listener.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.view.MotionEvent;
import android.view.View;

import com.fenterex.lib.web.Navigator;

class FloatBtnTouchListener implements View.OnTouchListener {
  final FloatBtnView owner;

  FloatBtnTouchListener(FloatBtnView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //手势按下的位置
        owner.downX = event.getX();
        owner.downY = event.getY();
        // Refreshed on every press because getStatusBarHeight returns 0 for a fullscreen host on
        // newer platforms.
        owner.fullScreen = owner.isFullScreen();
        //在屏幕中的位置
        owner.downRawX = event.getRawX();
        owner.downRawY = event.getRawY() - owner.getStatusBarHeight();
        owner.handler.removeCallbacks(owner.hideRunnable);
        owner.resetView();
        break;
      case MotionEvent.ACTION_UP:
        // Example: press at raw x 200 and release at 210 gives differX 10; with differY 5 both are
        // under 15, so the gesture counts as a tap.
        float differX = Math.abs(Math.abs(owner.downRawX) - Math.abs(event.getRawX()));
        float differY = Math.abs(Math.abs(owner.downRawY) - Math.abs(event.getRawY() - owner.getStatusBarHeight()));
        if (differX < 15 && differY < 15) {
          owner.hide();
          Navigator.goMyView(owner.getContext());

        } else {//移动
          owner.snapToEdge();
        }
        break;

      case MotionEvent.ACTION_MOVE:
        owner.touchX = event.getRawX();
        owner.touchY = event.getRawY() - owner.getStatusBarHeight();
        owner.updateLayoutPosition();
        break;
    }
    return true;
  }
}
