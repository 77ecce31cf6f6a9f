/*
 * Removes the floating button from the overlay window when hideFloatView posts it. floatView
 * itself is kept for a later add, and failures are printed and ignored.
 */
package com.fenterex.lib.moudle.login.view.popview;

class RemoveViewRunnable implements Runnable {
  final FloatWindowManager owner;

  RemoveViewRunnable(FloatWindowManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.windowManager.removeView(owner.floatView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
