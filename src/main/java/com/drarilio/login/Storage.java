/*
 * A lazily created singleton over one private SharedPreferences file. Every call looks the file up
 * by name through the context passed in, so any context of the app reaches the same values.
 */
package com.drarilio.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values the SDK keeps on the device between runs (its own preferences file).
 */
public class Storage {

    private static Storage instance;

    public static synchronized Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    public void saveData(Context context, String key, String value) {
        // commit writes synchronously before returning, so a call on the main thread waits for the
        // disk.
        preferences(context).edit().putString(key, value).commit();
    }

    /** Answers "" when nothing is kept under key. */
    public String loadStringData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void clear(Context context, String key) {
        preferences(context).edit().remove(key).commit();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("drarilio_storage", Context.MODE_PRIVATE);
    }
}
