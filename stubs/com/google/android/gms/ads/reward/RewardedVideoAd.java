/*
 * Stand-in for the ads SDK's rewarded video ad: no ad service is reached. loadAd reports the ad
 * loaded at once, and show plays it through: opened, started, completed, rewarded, closed. destroy
 * lets go of the listener.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import d.e.b.b.g.a.jh;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        listener.onRewardedVideoAdLoaded();
    }

    public void show() {
        listener.G();
        listener.o();
        listener.onRewardedVideoCompleted();
        listener.a(new jh());
        listener.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
        listener = null;
    }
}
