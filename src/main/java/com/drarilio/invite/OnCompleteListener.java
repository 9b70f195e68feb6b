/*
 * One callback with no arguments, carrying no result or error.
 */
package com.drarilio.invite;

/**
 * Told when a piece of background work (such as ProcessEngine's picture download) is done.
 */
public interface OnCompleteListener {

    void onComplete();
}
