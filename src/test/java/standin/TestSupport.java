package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarilio.gamepay.PurchaseCompleteListener;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the stand-in server and waits for answers that come back through the main looper. */
public final class TestSupport {

    public static void startServer() {
        try {
            StandInServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError("stand-in server did not start on 127.0.0.1:80", e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after a looper pass and the condition, so a condition that
        // is already true passes even if that pass ran late.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // About 20 ms between passes gives roughly 500 passes before the ten seconds run
                // out.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A purchase listener that adds the name of each answer to outcomes. */
    public static PurchaseCompleteListener recording(final List<String> outcomes) {
        return new PurchaseCompleteListener() {
            public void Sucess() {
                // Names are added exactly as the methods are spelled, so a test expects "Sucess",
                // not "Success".
                outcomes.add("Sucess");
            }

            public void Cancel() {
                outcomes.add("Cancel");
            }

            public void Fail() {
                outcomes.add("Fail");
            }

            public void Unfinish() {
                outcomes.add("Unfinish");
            }
        };
    }
}
