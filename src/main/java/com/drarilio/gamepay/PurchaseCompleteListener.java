/*
 * Each outcome of a purchase maps to one of these four callbacks.
 */
package com.drarilio.gamepay;

/**
 * Outcome of one purchase, reported by BillingProcess and GamePayProcess.
 */
public interface PurchaseCompleteListener {

    void Sucess();

    void Cancel();

    void Fail();

    void Unfinish();
}
