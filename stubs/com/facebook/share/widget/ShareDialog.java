/*
 * Stand-in for the Facebook SDK's ShareDialog (a sign-in service, not rebuilt). show hands the
 * link or photos to the stand-in Facebook app (StandInFacebook); its outcome comes back through
 * the activity's onActivityResult to the registered callback, a post with its new id.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInFacebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    static final int REQUEST_CODE = 64208;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra("post_id")));
    }

    public void show(ShareContent content) {
        // The content is ignored: nothing is checked or posted, unlike the SDK's dialog, and every
        // show ends in a post with a new id.
        StandInFacebook.run(activity, REQUEST_CODE, new Intent().putExtra("post_id", StandInFacebook.newId()));
    }
}
