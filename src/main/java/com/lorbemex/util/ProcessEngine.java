/*
 * A lazily created singleton, whose context argument is not used, runs each downloadPicture call
 * on its own new thread. The worker fetches the pictures into the caller's list in order, then
 * posts the listener's onComplete to the main looper.
 */
package com.lorbemex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.drarilio.invite.OnCompleteListener;
import com.lorbemex.login.Utilities;

import java.util.List;

/**
 * Background work for the SDK's screens.
 */
public class ProcessEngine {

    private static ProcessEngine instance;

    public static synchronized ProcessEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessEngine();
        }
        return instance;
    }

    /**
     * Downloads the first count pictures of urls off the UI thread and adds each to pictureList
     * (null for one that could not be had), then tells the listener on the UI thread.
     */
    public void downloadPicture(final List<String> urls, final List<Bitmap> pictureList, final int count, final OnCompleteListener listener) {
        new Thread(new Runnable() {
            public void run() {
                // count must not exceed urls.size(), or get throws on the worker and onComplete is
                // never posted; pictureList is written from this thread, so read it only after
                // onComplete.
                for (int index = 0; index < count; index++) {
                    pictureList.add(Utilities.getURLBitmap(urls.get(index)));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }).start();
    }
}
