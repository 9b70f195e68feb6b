/*
 * Stand-in for Far EasTone's (FET) carrier billing screen, which FETGamePay starts for a result.
 * It charges nothing: it finishes with RESULT_CANCELED, unless a test has called payNext(), which
 * lets the next payment alone finish with RESULT_OK and the "order_result" the caller reads. A paid
 * payment is recorded with the game-pay server stand-in (GamePayApi.paid), as the carrier tells the server.
 */
package standin.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.server.GamePayApi;

public class FetBillingActivity extends Activity {

    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_AMOUNT = "amount";

    private static boolean payNext;
    private static int transactions;

    /** Lets the next payment be paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (FetBillingActivity.class) {
            if (payNext) {
                Bundle order = new Bundle();
                order.putString(EXTRA_ORDER_ID, getIntent().getStringExtra(EXTRA_ORDER_ID));
                order.putString(EXTRA_AMOUNT, getIntent().getStringExtra(EXTRA_AMOUNT));
                order.putString("transaction_id", "FET" + (++transactions));
                setResult(RESULT_OK, new Intent().putExtra("order_result", order));
                GamePayApi.paid(order.getString(EXTRA_ORDER_ID));
            } else {
                setResult(RESULT_CANCELED);
            }
            payNext = false;
        }
        finish();
    }
}
