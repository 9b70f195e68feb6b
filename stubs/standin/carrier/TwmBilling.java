/*
 * Stand-in for Taiwan Mobile's (TWM) carrier billing, which TWMGamePay hands a payment to.
 * It charges nothing: each charge answers unpaid on the main thread, unless a test has called
 * payNext(), which lets the next charge alone be paid.
 */
package standin.carrier;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(paid, transactionId);
            }
        });
    }
}
