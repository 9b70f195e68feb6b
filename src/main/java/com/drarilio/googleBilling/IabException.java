/*
 * Wraps the code and message in an IabResult, so a caller such as queryInventoryAsync can pass the
 * failure on as an ordinary result.
 */
package com.drarilio.googleBilling;

/**
 * Thrown by IabHelper's synchronous operations; carries the failed result.
 */
public class IabException extends Exception {

    private IabResult result;

    public IabException(int response, String message) {
        super(message);
        result = new IabResult(response, message);
    }

    public IabResult getResult() {
        return result;
    }
}
