/*
 * Stand-in for the Facebook SDK's FacebookRequestError (a sign-in service, not rebuilt): why a
 * Graph request failed.
 */
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Shows only the message; the SDK's text also lists the HTTP status and error codes.
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
