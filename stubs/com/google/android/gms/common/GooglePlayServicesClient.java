/*
 * Stand-in for Google Play services' GooglePlayServicesClient (a sign-in service, not rebuilt):
 * the callbacks a client such as PlusClient answers a connect() through.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
