/*
 * Stand-in for Google Play services' ConnectionResult (a sign-in service, not rebuilt): why a
 * connect() failed. Its resolution stands for the account chooser: starting it chooses the
 * stand-in account, so the next connect() signs in.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    private final Runnable resolution;

    public ConnectionResult(Runnable resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        // The resolution runs at once and no result reaches the activity, unlike the library,
        // which starts an intent for a result.
        resolution.run();
    }
}
