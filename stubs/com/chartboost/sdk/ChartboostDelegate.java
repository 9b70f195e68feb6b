/*
 * Stand-in for the Chartboost SDK's ChartboostDelegate (ads, not rebuilt): the callbacks an app
 * overrides. The stand-in calls didDismissInterstitial when the player closes an interstitial with back.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDismissInterstitial(String location) {
    }
}
