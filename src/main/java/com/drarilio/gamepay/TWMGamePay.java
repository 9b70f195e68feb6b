/*
 * Charges the shared PaymentInfo's order id and price through TwmBilling and turns its boolean
 * answer into a notify status, so the order must already be in PaymentInfo before pay().
 */
package com.drarilio.gamepay;

import android.app.Activity;

import standin.carrier.TwmBilling;

/**
 * Hands the order under way to Taiwan Mobile's carrier billing and tells the listener the outcome;
 * a paid charge leaves its transaction id in PaymentInfo for the verification.
 */
public class TWMGamePay {

    private Activity activity;
    private GamePayNotifyListener gamePayNotifyListener;

    public TWMGamePay(Activity activity, GamePayNotifyListener gamePayNotifyListener) {
        this.activity = activity;
        this.gamePayNotifyListener = gamePayNotifyListener;
    }

    public void pay() {
        final PaymentInfo paymentInfo = PaymentInfo.getInstance();
        TwmBilling.charge(activity, paymentInfo.getOrderId(), paymentInfo.getProductPrice(), new TwmBilling.Callback() {
            @Override
            public void onResult(boolean paid, String transactionId) {
                // An unpaid answer of any kind is reported as CANCEL; ERROR and UNFINISH are never
                // sent from here.
                if (paid) {
                    // The transaction id is stored before Notify, so the listener can already read
                    // it from PaymentInfo.
                    paymentInfo.setTransactionId(transactionId);
                    gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.SUCCESS);
                } else {
                    gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.CANCEL);
                }
            }
        });
    }
}
