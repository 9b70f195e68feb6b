/*
 * Stand-in for Google Play services' PlusClient (Google+ sign-in, a sign-in service, not rebuilt).
 * The device's default account is a stand-in Google+ user: connect() signs it in (answering
 * onConnected on the main looper, as the service does) and getCurrentPerson() returns its profile.
 * After clearDefaultAccount() a connect() fails, asking for sign-in, until the failure's
 * resolution (the account chooser) chooses the stand-in account again.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusClient {

    /** The stand-in user's Google+ id. */
    public static final String STANDIN_USER_ID = "104200000000000000001";

    public static class Builder {
        private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
        private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
            // The context is ignored, while the library binds to Google Play services through it.
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /** The app activity types the app may write; the stand-in writes none. */
        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(this);
        }
    }

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hasDefaultAccount = true;
    private boolean connecting;
    private boolean connected;

    private PlusClient(Builder builder) {
        this.builder = builder;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (hasDefaultAccount) {
                    connected = true;
                    builder.callbacks.onConnected(null);
                } else {
                    builder.failedListener.onConnectionFailed(new ConnectionResult(new Runnable() {
                        @Override
                        public void run() {
                            hasDefaultAccount = true;
                        }
                    }));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void clearDefaultAccount() {
        hasDefaultAccount = false;
    }

    /** The signed-in user's profile, as the JSON of a Google+ person; null when not connected. */
    public JSONObject getCurrentPerson() {
        if (!connected) {
            return null;
        }
        try {
            // The library returns a Person object, not JSON; this profile stays fixed whatever
            // account chose it.
            return new JSONObject().put("id", STANDIN_USER_ID).put("displayName", "Stand-in Player")
                    .put("gender", "other").put("image", new JSONObject().put("url", "http://127.0.0.1/standin-gplus.png"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
