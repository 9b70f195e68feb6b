/*
 * Reads the order id and price from the shared PaymentInfo, so the server's order must already be
 * stored there before pay(). This class never sees the result; all handling of it lives in the
 * calling activity.
 */
package com.drarilio.gamepay;

import android.app.Activity;
import android.content.Intent;

import standin.carrier.FetBillingActivity;

/**
 * Hands the order under way to Far EasTone's carrier billing screen; its outcome comes back
 * to the activity's onActivityResult with request code 10001.
 */
public class FETGamePay {

    private Activity activity;

    public FETGamePay(Activity activity) {
        this.activity = activity;
    }

    public void pay() {
        PaymentInfo paymentInfo = PaymentInfo.getInstance();
        Intent intent = new Intent(activity, FetBillingActivity.class);
        intent.putExtra(FetBillingActivity.EXTRA_ORDER_ID, paymentInfo.getOrderId());
        intent.putExtra(FetBillingActivity.EXTRA_AMOUNT, paymentInfo.getProductPrice());
        activity.startActivityForResult(intent, 10001);
    }
}
