/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt): logins and
 * dialogs register a handler under their request code; the host hands every activity result to
 * onActivityResult, which passes it to the handler registered for that code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class CallbackManager {

    /** Reads one result of a login or dialog. */
    private interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    private CallbackManager() {
    }

    /**
     * Registers a login or dialog under its request code: a cancelled result reaches the callback's
     * onCancel, one carrying StandInFacebook.EXTRA_ERROR its onError, any other its onSuccess with
     * what success reads from the result.
     */
    public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback,
            final Function<Intent, RESULT> success) {
        handlers.put(requestCode, new ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data.hasExtra(StandInFacebook.EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(StandInFacebook.EXTRA_ERROR)));
                } else {
                    callback.onSuccess(success.apply(data));
                }
            }
        });
    }

    /** True when the result belonged to a registered login or dialog. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
