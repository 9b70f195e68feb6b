/*
 * Stand-in for the Facebook SDK's LoginResult (a sign-in service, not rebuilt): the token and the
 * permissions a login granted.
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.List;

public class LoginResult {
    private final AccessToken accessToken;
    /**
     * Unlike the SDK's LoginResult, no getter returns these granted permissions.
     */
    private final List<String> grantedPermissions;

    LoginResult(AccessToken accessToken, List<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = grantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "{LoginResult token:" + accessToken + " granted:" + grantedPermissions + "}";
    }
}
