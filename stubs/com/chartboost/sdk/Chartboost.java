/*
 * Stand-in for the Chartboost ads SDK (an ad network, not rebuilt). No ad network answers, so
 * nothing is ever cached: hasInterstitial is false, shows show nothing and the delegate is never
 * called. Every call it is handed is recorded in Chartboost.calls (e.g. "showMoreApps Game Screen").
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Chartboost {

    public static final List<String> calls = new ArrayList<String>();

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        record("startWithAppId " + appId + " " + appSignature);
    }

    /** No ad ever shows, so the delegate is never called. */
    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
    }

    public static void onCreate(Activity activity) {
        record("onCreate");
    }

    public static void onStart(Activity activity) {
        record("onStart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onStop(Activity activity) {
        record("onStop");
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    /** Asks for an interstitial; none ever arrives. */
    public static void cacheInterstitial(String location) {
        record("cacheInterstitial " + location);
    }

    public static void cacheMoreApps(String location) {
        record("cacheMoreApps " + location);
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    /** Nothing is cached, so nothing shows. */
    public static void showInterstitial(String location) {
        record("showInterstitial " + location);
    }

    public static void showMoreApps(String location) {
        record("showMoreApps " + location);
    }

    /** True when an ad was on screen and the back press closed it; none ever is. */
    public static boolean onBackPressed() {
        return false;
    }
}
