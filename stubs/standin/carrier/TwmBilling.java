/*
 * Stand-in for Taiwan Mobile's (TWM) carrier billing, which TWMGamePay hands a payment to.
 * It charges nothing: each charge answers unpaid on the main thread, unless a test has called
 * payNext(), which lets the next charge alone be paid. A paid charge is recorded with the game-pay
 * server stand-in (GamePayApi.paid), as the carrier tells the server.
 */
package standin.carrier;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.server.GamePayApi;

public final class TwmBilling {

    /** The outcome of one charge; transactionId is the carrier's, "" when unpaid. */
    public interface Callback {
        void onResult(boolean paid, String transactionId);
    }

    private static boolean payNext;
    private static int transactions;

    /** Lets the next charge be paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    public static synchronized void charge(Activity activity, String orderId, String amount, final Callback callback) {
        final boolean paid = payNext;
        payNext = false;
        final String transactionId = paid ? "TWM" + (++transactions) + "-" + orderId : "";
        if (paid) {
            GamePayApi.paid(orderId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(paid, transactionId);
            }
        });
    }
}
