/*
 * Web view callback of FloatMenuActivity: the page title goes into the title view, a page that
 * closes itself finishes the panel, the back button shows once a page is up and hides when one
 * fails, and backToHome makes the next back press return to the personal tab.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.view.View;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class MenuViewVisibilityListener implements ProgressWebView.ViewVisibilityCallback {
  final FloatMenuActivity owner;

  MenuViewVisibilityListener(FloatMenuActivity owner) {
    this.owner = owner;
  }

  @Override
  public void setGone() {
    owner.backButton.setVisibility(View.GONE);
  }

  @Override
  public void setVisible() {
    owner.backButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void closeWeb() {
    owner.finish();
  }

  @Override
  public void backToHome() {
    owner.pendingBackToUser = true;
    owner.backButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void getWebTitle(String title) {
    owner.setTitleText(title);
  }
}
