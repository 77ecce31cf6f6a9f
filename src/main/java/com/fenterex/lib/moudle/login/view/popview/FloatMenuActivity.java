/*
 * Shows a side panel, 320dp wide and docked to the start edge, with three tabs that each load a
 * web page into one ProgressWebView. onCreate sets up the window, binds views by resource name in
 * initViews, and then restores the tab last stored through LoginPrefs. Every tab switch stores the
 * new index and loads that tab's URL with history clearing requested. SDKConstants.enableAds is
 * true while the panel is alive and is set back to false in both finish and onDestroy. The
 * on-screen back button and the hardware back key step through web history, unless
 * pendingBackToUser redirects the back button to the personal tab.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.WindowUtils;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class FloatMenuActivity extends Activity implements View.OnClickListener {

  private ProgressWebView webView;
  private TextView titleView;
  private ImageView userIcon, giftIcon, moreIcon;
  private View userLayout, giftLayout, moreLayout;
  private TextView userText, giftText, moreText;
  private String url;
  View backButton;
  /**
   * Starts at 1, so a first selectTab(1) counts as re-selecting: it only recolours the labels and
   * skips the icon and preference updates.
   */
  public int currentTab = 1; //个人中心：1，福利：2,更多：3
  /**
   * Both colours are hex strings that Color.parseColor parses on every highlight call; the
   * selected one marks the active tab label and the normal one all the others.
   */
  private String selectedColor = "#FF5A00";
  private String normalColor = "#939393";

  private void initViews() {

    backButton = findViewById(ResourceUtils.getId(this, "img_webview_back"));
    webView = (ProgressWebView) findViewById(ResourceUtils.getId(this, "webview_common_my"));
    titleView = (TextView) findViewById(ResourceUtils.getId(this, "text_webview_title"));

    userIcon = (ImageView) findViewById(ResourceUtils.getId(this, "img_float_menu_user"));
    giftIcon = (ImageView) findViewById(ResourceUtils.getId(this, "img_float_menu_gift"));
    moreIcon = (ImageView) findViewById(ResourceUtils.getId(this, "img_float_menu_more"));
    userText = (TextView) findViewById(ResourceUtils.getId(this, "text_float_menu_user"));
    giftText = (TextView) findViewById(ResourceUtils.getId(this, "text_float_menu_gift"));
    moreText = (TextView) findViewById(ResourceUtils.getId(this, "text_float_menu_more"));
    userLayout = findViewById(ResourceUtils.getId(this, "layout_float_menu_user"));
    giftLayout = findViewById(ResourceUtils.getId(this, "layout_float_menu_gift"));
    moreLayout = findViewById(ResourceUtils.getId(this, "layout_float_menu_more"));

    // The user icon starts selected to match the default currentTab of 1, because selectTab leaves
    // icons untouched when the index does not change.
    userIcon.setImageResource(getResId("ls_icon_float_user_selected"));

    userLayout.setOnClickListener(this);
    giftLayout.setOnClickListener(this);
    moreLayout.setOnClickListener(this);
    backButton.setOnClickListener(this);
    webView.setViewVisibilty(new MenuViewVisibilityListener(this));
  }

  /**
   * Never set to true in this class; while it is true, the back button returns to tab 1 and hides
   * itself instead of going back in web history.
   */
  boolean pendingBackToUser = false;

  /**
   * When the index equals the current tab, only the label colours are refreshed and url keeps its
   * value. Otherwise currentTab is updated, the index is stored, the icons are swapped and url is
   * set. An index outside 1..3 still updates currentTab but matches no case, so the previous url
   * is loaded again.
   */
  private void selectTab(int index) {
    if (currentTab == index) {
      if (currentTab == 1) {
        highlightUserTab();
      } else if (currentTab == 2) {
        highlightGiftTab();
      } else if (currentTab == 3) {
        highlightMoreTab();
      }
    } else {
      currentTab = index;
      switch (index) {
        case 1:
          LoginPrefs.setFloatState(this, 1);
          url = UrlConfig.URL_WEB_MY;
          userIcon.setImageResource(getResId("ls_icon_float_user_selected"));
          giftIcon.setImageResource(getResId("ls_icon_float_gift"));
          moreIcon.setImageResource(getResId("ls_icon_float_more"));
          highlightUserTab();
          break;
        case 2:
          LoginPrefs.setFloatState(this, 2);
          url = UrlConfig.URL_WEB_GIFT;
          userIcon.setImageResource(getResId("ls_icon_float_user"));
          giftIcon.setImageResource(getResId("ls_icon_float_gift_selected"));
          moreIcon.setImageResource(getResId("ls_icon_float_more"));
          highlightGiftTab();
          break;
        case 3:
          LoginPrefs.setFloatState(this, 3);
          url = UrlConfig.URL_WEB_MORE;
          userIcon.setImageResource(getResId("ls_icon_float_user"));
          giftIcon.setImageResource(getResId("ls_icon_float_gift"));
          moreIcon.setImageResource(getResId("ls_icon_float_more_selected"));
          highlightMoreTab();
          break;
      }
    }
    // Runs even when the tab did not change, so tapping the active tab reloads its page.
    loadUrl(url);
  }

  private void loadUrl(String url) {
    // The flag is set before the load call so it is already in place when loading starts.
    webView.setNeedClearHistory(true);
    webView.setWebViewLoadUrl(url);
  }

  private void highlightUserTab() {
    userText.setTextColor(Color.parseColor(selectedColor));
    giftText.setTextColor(Color.parseColor(normalColor));
    moreText.setTextColor(Color.parseColor(normalColor));
  }

  /**
   * Package-visible and not called in this class; it does nothing if the title view was not found.
   */
  final void setTitleText(String text) {
    if (titleView == null) {
      return;
    }
    titleView.setText(text);
  }

  private int getResId(String name) {
    return ResourceUtils.getDrawableId(this, name);
  }

  private void highlightGiftTab() {
    userText.setTextColor(Color.parseColor(normalColor));
    giftText.setTextColor(Color.parseColor(selectedColor));
    moreText.setTextColor(Color.parseColor(normalColor));
  }

  private void highlightMoreTab() {
    userText.setTextColor(Color.parseColor(normalColor));
    giftText.setTextColor(Color.parseColor(normalColor));
    moreText.setTextColor(Color.parseColor(selectedColor));
  }

  @Override
  public void finish() {
    // Clears enableAds as soon as finish is requested, earlier than onDestroy, and plays the
    // ls_left_in/ls_left_out animations for the close.
    super.finish();
    SDKConstants.enableAds = false;
    overridePendingTransition(ResourceUtils.getAnimId(this, "ls_left_in"), ResourceUtils.getAnimId(this, "ls_left_out"));
  }

  @Override
  public void onBackPressed() {
    // Web history is consumed first; the activity only closes once the page cannot go back any
    // further.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      // The flag is cleared before selectTab so later presses go back to stepping through web
      // history.
      if (pendingBackToUser) {
        pendingBackToUser = false;
        selectTab(1);
        backButton.setVisibility(View.GONE);
      } else {
        // Unlike the hardware back key, this button never closes the activity when history is
        // empty.
        if (webView.canGoBack()) {
          webView.goBack();
        }
      }
    } else if (v == userLayout) {
      selectTab(1);
    } else if (v == giftLayout) {
      selectTab(2);
    } else if (v == moreLayout) {
      selectTab(3);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowUtils.applyImmersive(getWindow());
    getWindow().setGravity(Gravity.START);
    // Touching outside the 320dp panel closes the activity.
    setFinishOnTouchOutside(true);
    setContentView(ResourceUtils.getLayoutId(this, "ls_activity_float_menu"));
    // Set after setContentView: width is 320dp converted to pixels, height is the full screen.
    getWindow().setLayout(DensityUtil.dp2px(this, 320.0F), WindowManager.LayoutParams.MATCH_PARENT);
    SDKConstants.enableAds = true;

    initViews();

    // type is only logged; the tab comes from the stored float state.
    int type = getIntent().getIntExtra("key_view_type", 1);
    int savedState = LoginPrefs.getFloatState(this);
    // The intent URL is used only when selectTab keeps url unchanged.
    url = getIntent().getStringExtra("key_url");

    Logger.d("FloatMenuActivity,type:" + type + " url:" + url);

    // Example: a stored state of 1 equals the default currentTab, so the intent's key_url is
    // loaded. A stored state of 2 replaces url with URL_WEB_GIFT before loading.
    selectTab(savedState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SDKConstants.enableAds = false;
  }
}
