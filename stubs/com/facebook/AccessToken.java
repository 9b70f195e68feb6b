/*
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): the token a login
 * gives, kept in memory as the current one until logout.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    @Override
    public String toString() {
        // Prints the raw token and userId; the SDK's text hides the token unless token logging is
        // enabled.
        return "{AccessToken token:" + token + " userId:" + userId + "}";
    }
}
