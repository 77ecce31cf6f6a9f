/*
 * Floating button that lives in a window managed by FloatWindowManager. Dragging it moves that
 * window by rewriting the shared layoutParams x and y, and releasing it animates x to the nearer
 * screen edge. A touch-down cancels any running snap or fade, restores full opacity and refreshes
 * the screen width and orientation. A release that moved less than clickThreshold on both axes is
 * reported to the FloatListener as a tap. After each release, and once at construction, a delayed
 * main-thread runnable dims the view and slides it partly past its edge, but only when half-hide
 * is enabled.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.fenterex.lib.moudle.floatwindow.FloatListener;
import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.ResourceUtils;

public class FloatWelfareView extends FrameLayout {
    private static final float ALPHA_HIDE_ALPHA = 0.5F;
    private static final float ALPHA_HIDE_PROP = 0.6F;
    private static final short ALPHA_HIDE_TIME_THRESHOLD = 2500;
    /**
     * Static, so every instance shares it; init overwrites it with DensityUtil.dip2px of 5 dp, and
     * the last instance built sets the value.
     */
    private static int clickThreshold = 15;
    private Activity mActivity;
    private Handler handler;
    private int statusBarHeight;
    private boolean isFullscreen;
    private ValueAnimator endAnimation;
    private int screenWidth;
    private FloatListener mListener;
    View redPoint;
    FrameLayout.LayoutParams redPointLayoutParams;
    boolean isHalfHide;
    /**
     * Raw screen position at touch-down, used only to tell a tap from a drag on release.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Latest raw finger position during a drag; it also decides which edge isNearestLeft picks.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Touch offset inside the view, subtracted in moveView so the window keeps the grab point
     * under the finger.
     */
    private float xInView;
    private float yInView;
    private Runnable halfHideRunnable;
    private int rotation;
    /**
     * Three states: -1 until the first drag on API 28 or later computes it, then 0 or 1 for as
     * long as the instance lives.
     */
    private short notch;
    private boolean isPortrait;

    public FloatWelfareView(Activity activity) {
        this(activity, null);
    }

    public FloatWelfareView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public FloatWelfareView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.isFullscreen = true;
        this.isHalfHide = false;
        this.handler = new Handler(Looper.getMainLooper());
        // Does nothing once the view is detached or while isHalfHide is false. Example: with a
        // measured width of 120 px, it shifts the view 72 px past the nearer edge over 500 ms and
        // dims it to 0.5.
        this.halfHideRunnable = new Runnable() {
            @Override
            @SuppressLint({"RtlHardcoded"})
            public void run() {
                try {
                    if (!ViewCompat.isAttachedToWindow(FloatWelfareView.this)) {
                        return;
                    }
                    if (FloatWelfareView.this.isHalfHide) {
                        float translationDistance = (float)FloatWelfareView.this.getMeasuredWidth() * ALPHA_HIDE_PROP;
                        if (FloatWelfareView.this.isNearestLeft()) {
                            FloatWelfareView.this.animate().alpha(ALPHA_HIDE_ALPHA).translationX(-translationDistance).setDuration(500L);
                            if (FloatWelfareView.this.redPoint != null && FloatWelfareView.this.redPointLayoutParams != null) {
                                // Sliding left leaves the right part visible, so a left-anchored
                                // badge is moved to Gravity.RIGHT to stay on screen; the else
                                // branch mirrors this.
                                if ((FloatWelfareView.this.redPointLayoutParams.gravity & Gravity.LEFT) == Gravity.LEFT) {
                                    FloatWelfareView.this.redPointLayoutParams.gravity = Gravity.RIGHT;
                                    FloatWelfareView.this.redPoint.setLayoutParams(FloatWelfareView.this.redPointLayoutParams);
                                }
                            }
                        } else {
                            FloatWelfareView.this.animate().alpha(ALPHA_HIDE_ALPHA).translationX(translationDistance).setDuration(500L);
                            if (FloatWelfareView.this.redPoint != null && FloatWelfareView.this.redPointLayoutParams != null) {
                                if ((FloatWelfareView.this.redPointLayoutParams.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                                    FloatWelfareView.this.redPointLayoutParams.gravity = Gravity.LEFT;
                                    FloatWelfareView.this.redPoint.setLayoutParams(FloatWelfareView.this.redPointLayoutParams);
                                }
                            }
                        }

                        FloatWelfareView.this.setAlpha(ALPHA_HIDE_ALPHA);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        this.notch = -1;
        this.isPortrait = true;
        this.mActivity = activity;
        this.init();
    }

    /**
     * Returns true if either the decor view's SYSTEM_UI_FLAG_FULLSCREEN (4) or the window's
     * FLAG_FULLSCREEN (1024) is set. Any exception yields false.
     */
    private static boolean checkIsFullscreen(Activity context) {
        boolean isFullscreen = false;

        try {
            if ((context.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
                if ((context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    isFullscreen = false;
                } else {
                    isFullscreen = true;
                }
            } else {
                isFullscreen = true;
            }

            return isFullscreen;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fullscreen always gives 0 without touching the cache. Otherwise the system dimen is looked
     * up once and cached, but a cached 0 means "not looked up yet", so a zero height triggers the
     * lookup again on every call.
     */
    private int getStatusBarHeight(boolean isFullscreen) {
        if (isFullscreen) {
            return 0;
        } else {
            int id;
            if (this.statusBarHeight == 0) {
                id = this.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (id > 0) {
                    try {
                        this.statusBarHeight = this.getContext().getResources().getDimensionPixelSize(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.statusBarHeight = 0;
                    }
                }
            }

            return this.statusBarHeight;
        }
    }

    /**
     * Falls back to 1920 if the display metrics cannot be read; getWindowWight falls back to 1080
     * the same way.
     */
    public static int getWindowHeight(Activity activity) {
        try {
            return activity.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1920;
    }

    public static int getWindowWight(Activity activity) {
        try {
            return activity.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1080;
    }

    /**
     * The layout must contain the red point view, because its layout params are cast without a
     * null check. updateSize is posted rather than called directly, so screenWidth stays 0 until
     * the UI thread runs that post; until then isNearestLeft always answers left.
     */
    private void init() {
        this.inflate(this.getContext(), ResourceUtils.getLayoutId(this.getContext(), "ls_view_float_welfare"), this);
        this.redPoint = this.findViewById(ResourceUtils.getViewId(this.getContext(), "ls_float_welfare_red_point"));
        this.redPointLayoutParams = (FrameLayout.LayoutParams)this.redPoint.getLayoutParams();
        this.setClipChildren(false);
        this.setClickable(true);
        this.startCreateAnimate();
        this.halfHideView();
        clickThreshold = DensityUtil.dip2px(this.getContext(), 5.0F);
        this.post(new Runnable() {
            @Override
            public void run() {
                FloatWelfareView.this.updateSize();
            }
        });
    }

    /**
     * Animates the shared window x from its current value to 0 or screenWidth over 600 ms with
     * deceleration. Each frame writes x and calls updateLayout.
     */
    private void moveEndView() {
        int moveEndX = this.isNearestLeft() ? 0 : this.screenWidth;
        this.endAnimation = ValueAnimator.ofInt(new int[]{FloatWindowManager.getInstance().layoutParams.x, moveEndX});
        this.endAnimation.setDuration(600L);
        this.endAnimation.setInterpolator(new DecelerateInterpolator());
        this.endAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FloatWindowManager.getInstance().layoutParams.x = (Integer)valueAnimator.getAnimatedValue();
                FloatWindowManager.getInstance().updateLayout();
            }
        });
        this.endAnimation.start();
    }

    /**
     * Example: a raw x of 700 with a grab offset of 40 places the window at x = 660. Any notch
     * correction to xInScreen or yInScreen is applied first.
     */
    private void moveView() {
        this.notchMisregistration();
        FloatWindowManager.getInstance().layoutParams.x = (int)(this.xInScreen - this.xInView);
        FloatWindowManager.getInstance().layoutParams.y = (int)(this.yInScreen - this.yInView);
        FloatWindowManager.getInstance().updateLayout();
    }

    /**
     * The notch state is computed once: it becomes 1 when root insets are available and report no
     * display cutout, and 0 otherwise, including when the insets are still null.
     */
    private void notchMisregistration() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                if (this.notch == -1) {
                    this.notch = 0;
                    WindowInsets windowInsets = this.mActivity.getWindow().getDecorView().getRootWindowInsets();
                    if (windowInsets != null && windowInsets.getDisplayCutout() == null) {
                        this.notch = 1;
                    }
                }

                // In portrait with fullscreen on, y is lifted by the real status bar height. In
                // landscape this happens only at rotation 1 (ROTATION_90), and the real status bar
                // height is taken off x instead.
                if (this.notch == 1) {
                    if (this.isPortrait) {
                        if (this.isFullscreen) {
                            this.yInScreen -= (float)this.getStatusBarHeight(false);
                        }
                    } else if (this.rotation == Surface.ROTATION_90) {
                        this.xInScreen -= (float)this.getStatusBarHeight(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Drops every pending handler callback, including a queued half-hide, and stops the snap and
     * view animations before telling the listener onClose.
     */
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.endAnimation != null && this.endAnimation.isRunning()) {
            this.endAnimation.cancel();
        }

        this.clearAnimation();
        if (this.mListener != null) {
            this.mListener.onClose();
        }

    }

    @SuppressLint({"RtlHardcoded"})
    public void halfHideView() {
        if (this.handler != null) {
            // Posts with a 2500 ms delay. A touch-down removes it again through
            // removeCallbacksAndMessages(null).
            this.handler.postDelayed(this.halfHideRunnable, ALPHA_HIDE_TIME_THRESHOLD);
        }

    }

    /**
     * Undoes any half-hide, so the view is fully opaque and back at translation 0. It then rereads
     * the width, orientation and display rotation that the next drag's notch correction relies on.
     */
    public void initStatus() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.setAlpha(1.0F);
        this.setTranslationX(0.0F);
        this.updateSize();
        this.isPortrait = DensityUtil.isPortrait(this.getContext());
        this.rotation = ((WindowManager)this.mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * Example: with screenWidth 1080, an xInScreen of 500 is below 540, so the view snaps left.
     * xInScreen changes only on moves, so a tap without a drag reuses the last drag's value.
     */
    protected boolean isNearestLeft() {
        return this.screenWidth == 0 ? true : (double)this.xInScreen < (double)this.screenWidth / 2.0D;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            switch(event.getAction()) {
                // ACTION_DOWN records the offsets and rechecks fullscreen, because the status bar
                // correction during the drag depends on it.
                case MotionEvent.ACTION_DOWN:
                    this.xInView = event.getX();
                    this.yInView = event.getY();
                    this.xDownInScreen = event.getRawX();
                    this.isFullscreen = checkIsFullscreen(this.mActivity);
                    this.yDownInScreen = event.getRawY();
                    if (this.endAnimation != null && this.endAnimation.isRunning()) {
                        this.endAnimation.cancel();
                    }
                    this.animate().cancel();
                    if (this.handler != null) {
                        this.handler.removeCallbacksAndMessages(null);
                    }
                    this.initStatus();
                    break;
                // ACTION_UP always reschedules the half-hide and starts the snap, whether or not
                // the gesture counted as a tap.
                case MotionEvent.ACTION_UP:
                    // Counts as a tap only if both the x and y movement stay under clickThreshold
                    // pixels; the listener then receives onViewReady with this view.
                    if (Math.abs(Math.abs(this.xDownInScreen) - Math.abs(event.getRawX())) < (float)clickThreshold && Math.abs(Math.abs(this.yDownInScreen) - Math.abs(event.getRawY())) < (float)clickThreshold && this.mListener != null) {
                        this.mListener.onViewReady(this);
                    }

                    this.halfHideView();
                    this.moveEndView();
                    break;
                // ACTION_MOVE takes the status bar height off the raw y, and that height is 0 when
                // the activity was fullscreen at touch-down.
                case MotionEvent.ACTION_MOVE:
                    this.xInScreen = event.getRawX();
                    this.yInScreen = event.getRawY() - (float)this.getStatusBarHeight(this.isFullscreen);
                    this.moveView();
            }

            return true;
        }
    }

    public void setHalfHide(boolean isHalfHide) {
        this.isHalfHide = isHalfHide;
    }

    public void setListener(FloatListener listener) {
        this.mListener = listener;
    }

    public void startCreateAnimate() {
    }

    /**
     * Posting to the red point means the visibility change runs on the UI thread whatever thread
     * calls this.
     */
    public void upRedPoint(final int visibility) {
        if (this.redPoint != null) {
            this.redPoint.post(new Runnable() {
                @Override
                public void run() {
                    FloatWelfareView.this.redPoint.setVisibility(visibility);
                }
            });
        }

    }

    /**
     * Keeps the previous width if there is no activity.
     */
    protected void updateSize() {
        if (this.mActivity != null) {
            this.screenWidth = getWindowWight(this.mActivity);
        }
    }
}
