/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt). A login goes to
 * the stand-in Facebook app (StandInFacebook), which signs in its one user; the result comes back
 * through the activity's onActivityResult to the registered callback, which then holds the current
 * access token. logOut drops the token.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInFacebook;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new LoginResult(StandInFacebook.signIn(data),
                data.getStringArrayListExtra("permissions")));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        StandInFacebook.logIn(activity, REQUEST_CODE, new ArrayList<String>(permissions));
    }

    public void logOut() {
        // Only the access token is cleared, while the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
