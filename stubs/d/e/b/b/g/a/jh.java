/*
 * Stand-in for the reward item of the rewarded-ads SDK: handed to
 * RewardedVideoAdListener.a when a rewarded ad has been watched.
 */
package d.e.b.b.g.a;

public class jh {
}
