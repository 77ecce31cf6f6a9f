/*
 * Adds the floating button to the overlay window with the manager's current params; it is posted
 * to the main looper by showFloatView. A failed add, such as one without overlay permission, is
 * printed and ignored.
 */
package com.fenterex.lib.moudle.login.view.popview;

class AddViewRunnable implements Runnable {
  final FloatWindowManager owner;

  AddViewRunnable(FloatWindowManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.windowManager.addView(owner.floatView, owner.params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
