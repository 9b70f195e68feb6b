/*
 * Stores the product in the shared PaymentInfo and the listener in this singleton, then starts
 * GamePayProcess, which reads both back. A second pay() before the first ends replaces both for
 * whatever reads them next.
 */
package com.drarilio.gamepay;

import android.app.Activity;
import android.content.Intent;

/**
 * The call a game makes to buy through the third-party pay ways: keeps the game's listener
 * and the product, and opens GamePayProcess, which reports the outcome to that listener.
 */
public class GamePay {

    private static GamePay instance;
    private PurchaseCompleteListener listener;

    public static synchronized GamePay getInstance() {
        if (instance == null) {
            instance = new GamePay();
        }
        return instance;
    }

    public void pay(Activity activity, String serverId, String roleId, String productId, String contentId, String productPrice,
            PurchaseCompleteListener listener) {
        this.listener = listener;
        PaymentInfo.getInstance().setProduct(serverId, roleId, productId, contentId, productPrice);
        // Uses startActivity rather than startActivityForResult, because the outcome travels
        // through the kept listener and not through an activity result.
        activity.startActivity(new Intent(activity, GamePayProcess.class));
    }

    public PurchaseCompleteListener getListener() {
        return listener;
    }
}
