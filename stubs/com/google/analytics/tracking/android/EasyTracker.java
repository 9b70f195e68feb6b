/*
 * Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt): it records
 * every hit and activity start/stop in EasyTracker.hits, so a run can read it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    /** Each sent hit as built by MapBuilder; activityStart/Stop add a map with "&t" = "start"/"stop". */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        // The context is ignored, while the library's EasyTracker reads its tracking settings from
        // the app's analytics.xml.
        return instance;
    }

    public void send(Map<String, String> params) {
        hits.add(params);
    }

    public void activityStart(Activity activity) {
        hits.add(Map.of("&t", "start", "&cd", activity.getClass().getName()));
    }

    public void activityStop(Activity activity) {
        hits.add(Map.of("&t", "stop", "&cd", activity.getClass().getName()));
    }
}
