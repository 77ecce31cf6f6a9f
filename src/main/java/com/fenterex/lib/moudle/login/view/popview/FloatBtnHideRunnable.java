/*
 * Fades the button content to 60% opacity and slides it by half the logo's measured width past the
 * side it snapped to: leftwards when snapToLeft is set, rightwards otherwise. Example: a 120 px
 * wide logo moves 60 px.
 */
package com.fenterex.lib.moudle.login.view.popview;

class FloatBtnHideRunnable implements Runnable {
  final FloatBtnView owner;

  FloatBtnHideRunnable(FloatBtnView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.contentView == null) {
      return;
    }
    int offset = owner.logoView.getMeasuredWidth() / 2;
    if (FloatBtnView.snapToLeft) {
      owner.contentView.animate()
              .alpha(0.6f)
              .translationX(-offset);
    } else {
      owner.contentView.animate()
              .alpha(0.6f)
              .translationX(offset);
    }
  }
}
