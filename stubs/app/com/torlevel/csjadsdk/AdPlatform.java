// Stand-in for the ad service com.torlevel.csjadsdk.AdPlatform: shows a reward video
// (type 1) or a feed ad (type 5) as its AdInfo describes and reports the outcome on the main thread.
// No ad network is reached: a video plays through at once; a feed ad is a plain view of the given
// size at the given place in the activity until informationSteamClose.
package com.torlevel.csjadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlevel.csjadsdk.bean.AdInfo;
import com.torlevel.csjadsdk.listener.AdCallbackListener;

public class AdPlatform {
    public static final int TYPE_REWARD_VIDEO = 1;
    public static final int TYPE_INFORMATION_STEAM = 5;

    private static AdPlatform instance;
    private static AdInfo preloadedReward;
    private static AdInfo preloadedInformationSteam;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private AdCallbackListener listener;
    private View informationSteamView;

    public static AdPlatform getInstance(Activity activity, AdCallbackListener listener) {
        if (instance == null) {
            instance = new AdPlatform();
        }
        instance.activity = activity;
        instance.listener = listener;
        return instance;
    }

    /** Keeps both slots so that a later adShow of the same code id needs no load. */
    public static void preloading(AdInfo rewardAdInfo, AdInfo informationSteamAdInfo) {
        preloadedReward = rewardAdInfo;
        preloadedInformationSteam = informationSteamAdInfo;
        System.out.println("AdPlatform preloading " + rewardAdInfo.getCodeId() + " " + informationSteamAdInfo.getCodeId());
    }

    public void adShow(final AdInfo adInfo) {
        String codeId = adInfo.getCodeId();
        if (TextUtils.isEmpty(codeId)
                || (adInfo.getAdType() != TYPE_REWARD_VIDEO && adInfo.getAdType() != TYPE_INFORMATION_STEAM)) {
            System.out.println("AdPlatform adShow error: code id " + codeId + " type " + adInfo.getAdType());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdError();
                }
            });
            return;
        }
        AdInfo preloaded = adInfo.getAdType() == TYPE_REWARD_VIDEO ? preloadedReward : preloadedInformationSteam;
        String source = preloaded != null && codeId.equals(preloaded.getCodeId()) ? "preloaded" : "loaded";
        if (adInfo.getAdType() == TYPE_REWARD_VIDEO) {
            System.out.println("AdPlatform reward video " + codeId + " (" + source + ") user " + adInfo.getUserId()
                    + " reward " + adInfo.getRewardAmount() + " " + adInfo.getRewardName() + " extra " + adInfo.getMediaExtra());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowComplete();
                }
            });
            return;
        }
        System.out.println("AdPlatform feed ad " + codeId + " (" + source + ") " + adInfo.getImgWidth() + "x"
                + adInfo.getImgHeight() + " at " + adInfo.getAxisX() + "," + adInfo.getAxisY());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                informationSteamClose();
                informationSteamView = new View(activity);
                informationSteamView.setX(adInfo.getAxisX());
                informationSteamView.setY(adInfo.getAxisY());
                activity.addContentView(informationSteamView,
                        new FrameLayout.LayoutParams(adInfo.getImgWidth(), adInfo.getImgHeight()));
                listener.onInformationSteamAdShowComplete();
            }
        });
    }

    /** Takes the shown feed ad off the screen. */
    public void informationSteamClose() {
        if (informationSteamView != null) {
            ((ViewGroup) informationSteamView.getParent()).removeView(informationSteamView);
            informationSteamView = null;
        }
    }
}
