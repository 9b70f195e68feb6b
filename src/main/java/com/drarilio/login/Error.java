/*
 * An immutable pair of server code and message, built by ConnectEngine; both are fixed at
 * construction.
 */
package com.drarilio.login;

/**
 * An error a server call ended with: the server's code ("" when none came) and a message to show.
 */
public class Error {

    private String errorCode;
    private String errorMessage;

    public Error(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
