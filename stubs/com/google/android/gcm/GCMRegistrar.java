/*
 * Stand-in for the GCM client library (push registration with Google's servers, not rebuilt) and
 * for the push service's answer to a registration. register() makes up a registration id, keeps
 * it in the app's preferences so getRegistrationId returns it, and broadcasts
 * CONST.DISPLAY_MESSAGE_ACTION, later on the main looper, as the app's GCM service does once registered.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lorbemex.login.CONST;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "gcm_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every device here has GCM. */
    public static void checkDevice(Context context) {
    }

    /** Throws when the manifest does not declare the app's C2D_MESSAGE permission. */
    public static void checkManifest(Context context) {
        // Only the permission is checked, while the library's checkManifest also requires a
        // receiver for the GCM intents.
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    /** The id register() recorded, or "" before registering. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        // Only the first sender id is used, and an empty list throws
        // ArrayIndexOutOfBoundsException, while the library joins all ids and throws
        // IllegalArgumentException when none is given.
        String regId = "standin-" + senderIds[0] + "-" + UUID.randomUUID();
        prefs(context).edit().putString("regId", regId).putString("senderId", senderIds[0]).commit();
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(CONST.DISPLAY_MESSAGE_ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("message", "registered " + regId);
        // The service answers later, once the caller has gone on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
