/*
 * Stand-in for the ads SDK's rewarded-ad callbacks, under the names that VideoDetailActivity
 * overrides: G opened, o started, a rewarded, F left the application.
 */
package com.google.android.gms.ads.reward;

import d.e.b.b.g.a.jh;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void G();

    void o();

    void onRewardedVideoCompleted();

    void a(jh reward);

    void onRewardedVideoAdClosed();

    void F();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
