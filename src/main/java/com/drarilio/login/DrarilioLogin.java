/*
 * Supplies UjetLoginActivity with the app id and records the login: getAppID returns getAppName,
 * and onUjetUserInformation stores the app and the user in the DrariLioInfo singleton.
 */
package com.drarilio.login;

import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.UjetLoginActivity;
import com.lorbemex.login.UjetUser;

/**
 * The login screen a game extends: UjetLoginActivity, with the app id taken from the app name and
 * the logged-in user kept in DrariLioInfo for the rest of the SDK.
 */
public abstract class DrarilioLogin extends UjetLoginActivity
{
    @Override
    public String getAppID()
    {
        return getAppName();
    }

    @Override
    public void onUjetUserInformation(UjetUser.User user)
    {
        DrariLioInfo info = DrariLioInfo.getInstance();
        info.setApp(getAppName(), getAppID());
        // The session comes from the user record, and getAppChannel is kept as the login type.
        info.setLogin(user, user.session_id, getAppChannel());
    }

    /** The channel the game is published through; sent to the game with the session. */
    public abstract String getAppChannel();

    /** The app's name, which is also its id at the SDK's servers. */
    public abstract String getAppName();
}
