/*
 * Stand-in for the Facebook SDK's GameRequestDialog (a sign-in service, not rebuilt). show hands
 * the request to the stand-in Facebook app (StandInFacebook); its outcome comes back through the
 * activity's onActivityResult to the registered callback. A sent request names its recipients.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInFacebook;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    static final int REQUEST_CODE = 64207;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** The request dialog can always show: without the Facebook app it opens on the web. */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to")));
    }

    public void show(GameRequestContent content) {
        ArrayList<String> to = new ArrayList<String>();
        for (String id : (content.getTo() == null ? "" : content.getTo()).split(",")) {
            if (!id.trim().isEmpty()) {
                to.add(id.trim());
            }
        }
        StandInFacebook.run(activity, REQUEST_CODE,
                new Intent().putExtra("request", StandInFacebook.newId()).putStringArrayListExtra("to", to));
    }

    /**
     * Unlike the SDK's Result, which has getRequestId and getRequestRecipients, this one offers no
     * getters.
     */
    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }
    }
}
