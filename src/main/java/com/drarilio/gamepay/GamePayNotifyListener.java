/*
 * A pay way reports through Notify with one status; TWMGamePay only ever sends SUCCESS or CANCEL.
 */
package com.drarilio.gamepay;

/**
 * How a pay way (web page or carrier billing) tells GamePayProcess the outcome of a payment.
 */
public interface GamePayNotifyListener {

    enum NotifyStatus {
        SUCCESS, CANCEL, ERROR, UNFINISH
    }

    void Notify(NotifyStatus status);
}
