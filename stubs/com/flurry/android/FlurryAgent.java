/*
 * Stand-in for Flurry Analytics' FlurryAgent (an analytics service, not rebuilt): it records what
 * it is handed in FlurryAgent.events, so a run can read it.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {
    /** One line per call: "start <key>", "end", or "event <name>". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onStartSession(Context context, String apiKey) {
        events.add("start " + apiKey);
    }

    public static void onEndSession(Context context) {
        events.add("end");
    }

    public static void logEvent(String eventId) {
        events.add("event " + eventId);
    }
}
