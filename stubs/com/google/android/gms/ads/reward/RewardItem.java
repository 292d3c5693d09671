/*
 * Stand-in for the reward item of the rewarded-ads SDK: handed to
 * RewardedVideoAdListener.onRewarded when a rewarded ad has been watched.
 */
package com.google.android.gms.ads.reward;

/**
 * An empty class here, while the SDK's RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}
