/*
 * Stand-in for the ads SDK's rewarded video ad: no ad service is reached. loadAd reports the ad
 * loaded at once, and show plays it through: opened, started, completed, rewarded, closed. destroy
 * lets go of the listener.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores both arguments and calls back at once, whereas the SDK loads the ad unit and calls
     * back later.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        listener.onRewardedVideoAdLoaded();
    }

    public void show() {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
        listener = null;
    }
}
