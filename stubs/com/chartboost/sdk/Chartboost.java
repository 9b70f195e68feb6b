/*
 * Stand-in for the Chartboost ads SDK (an ad network, not rebuilt). No ad network answers; instead
 * cacheInterstitial(location) makes a plain interstitial ready for that location at once, and
 * hasInterstitial says so. showInterstitial puts it on screen over the activity last started (a
 * plain "Ad" panel) and uses it up. While it is on screen, onBackPressed() takes it off, returns
 * true and calls the delegate's didDismissInterstitial(location); with none on screen it returns
 * false. Every call it is handed is recorded in Chartboost.calls (e.g. "showMoreApps Game Screen").
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost {

    public static final List<String> calls = new ArrayList<String>();

    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;
    private static Activity host;
    private static TextView shown;

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    /**
     * Only records the call. No session starts and the id and signature are not checked, unlike
     * the SDK, which starts a session with Chartboost's servers.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        record("startWithAppId " + appId + " " + appSignature);
    }

    /** Kept: it hears when an interstitial is closed. */
    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        record("onCreate");
    }

    public static void onStart(Activity activity) {
        record("onStart");
        host = activity;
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

    /** Makes an interstitial ready for this location. */
    public static synchronized void cacheInterstitial(String location) {
        record("cacheInterstitial " + location);
        cached.add(location);
    }

    public static void cacheMoreApps(String location) {
        record("cacheMoreApps " + location);
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /** Puts the location's ready interstitial on screen; nothing shows when none is ready. */
    public static synchronized void showInterstitial(String location) {
        record("showInterstitial " + location);
        if (cached.remove(location) && host != null) {
            shown = new TextView(host);
            shown.setText("Ad");
            shown.setTag(location);
            shown.setTextSize(48);
            shown.setGravity(Gravity.CENTER);
            shown.setTextColor(Color.WHITE);
            shown.setBackgroundColor(Color.DKGRAY);
            host.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only records the call and nothing opens, unlike the SDK, which shows its More Apps page.
     */
    public static void showMoreApps(String location) {
        record("showMoreApps " + location);
    }

    /** True when an interstitial was on screen and the back press closed it. */
    public static boolean onBackPressed() {
        String location;
        synchronized (Chartboost.class) {
            if (shown == null) {
                return false;
            }
            ((ViewGroup) shown.getParent()).removeView(shown);
            location = (String) shown.getTag();
            shown = null;
        }
        if (delegate != null) {
            delegate.didDismissInterstitial(location);
        }
        return true;
    }
}
