// Stand-in for the ad service's (com.torlevel.csjadsdk) listener: how an ad ended.
package com.torlevel.csjadsdk.listener;

public interface AdCallbackListener {
    void onAdShowComplete();

    void onAdError();

    void onInformationSteamAdShowComplete();
}
