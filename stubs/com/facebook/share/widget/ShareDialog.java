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
import com.facebook.FacebookException;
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
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data.hasExtra(StandInFacebook.EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(StandInFacebook.EXTRA_ERROR)));
                } else {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
                }
            }
        });
    }

    public void show(ShareContent content) {
        StandInFacebook.run(activity, REQUEST_CODE, new Intent().putExtra("post_id", StandInFacebook.newId()));
    }
}
