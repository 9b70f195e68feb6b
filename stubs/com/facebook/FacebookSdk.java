/*
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in service, not rebuilt): it only keeps
 * whether the SDK was initialized.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
