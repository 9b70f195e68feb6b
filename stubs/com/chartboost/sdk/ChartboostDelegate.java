/*
 * Stand-in for the Chartboost SDK's ChartboostDelegate (ads, not rebuilt): the callbacks an app
 * overrides. The stand-in never shows an ad, so it never calls them.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDismissInterstitial(String location) {
    }
}
