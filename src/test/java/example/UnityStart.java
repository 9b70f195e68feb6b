/*
 * Prepares a Robolectric device, starts BridgeActivity and calls initSDK, then turns each entry of
 * -Dcalls into a tap or a reflective call on a public BridgeActivity method, converting every
 * argument to that method's parameter type. After each step settle() runs the app for a while and
 * returns the activity now on top, which the next tap searches and the final screenshot draws.
 * Permission requests are answered and started activities launched inside settle(), and the static
 * answered keeps a request from being answered twice across calls. At the end the received
 * messages are printed and the top activity, with any showing dialog, is saved as a PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ralrovo.support.BridgeActivity;
import com.unity3d.player.UnityPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.TestSupport;

/**
 * The start: does Unity's part and no more. It starts BridgeActivity under Robolectric with the
 * stand-in server, calls initSDK with callback names, then each bridge call of -Dcalls (split at
 * ';', arguments at ',', an array's items at '|', a byte[] argument names a file), prints every
 * message Unity receives and saves a PNG of the screen (-Dpng). A call tap(id) is the player's
 * tap on the view with that id on the screen on top. -Dgranted lists permissions the
 * device has granted already; its user allows what is asked. Activities the SDK starts are started
 * in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // The device: it has an id, an installed app is signed, the Facebook app is there, -Dgranted is granted.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] { new Signature("0102") };
        // A fixed id makes every run the same device, so runs are repeatable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        // Installing a package with this name is all that makes the package manager report the
        // Facebook app as present.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        packages.installPackage(facebookApp);
        // An empty property splits into one empty string, which the isBlank check skips; names are
        // trimmed, so "a, b" works.
        for (String permission : System.getProperty("granted", "").split(",")) {
            if (!permission.isBlank()) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.trim());
            }
        }
        // The bridge is the first screen on top; top moves on as the SDK starts activities.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        Activity top = bridge;
        bridge.initSDK("GameObject", "OnLogin", "OnPayment", "OnGetReward", "OnPageClose",
                "OnFriendList", "OnSendInvitation", "OnProfile", "OnRegistrationId",
                "OnIsLoginFacebook", "OnLoginFacebook", "OnShare", "OnPostPhoto", "OnGamePay",
                "OnRequestPermission", System.getProperty("language", "en"));
        // For example -Dcalls="tap(0x1004); tap(0x11004)" gives two steps, each trimmed; blank
        // pieces are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            System.out.println("Unity calls " + call.trim());
            // Everything from the first '(' on is removed, so "tap(0x1004)" gives "tap".
            String name = call.replaceAll("\\(.*", "").trim();
            // The arguments are taken between the first '(' and the last ')', and the -1 keeps
            // empty items: "f()" gives one empty argument, not none, and only matches a
            // one-parameter method, while a call without parentheses has zero.
            String[] args = call.contains("(")
                    ? call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).split(",", -1)
                    : new String[0];
            if (name.equals("tap")) { // the player's tap on a view of the screen on top, by id
                // Integer.decode takes hex as well as decimal, so "0x1004" finds id 4100; an id
                // not on the top screen gives null and a NullPointerException.
                top.findViewById(Integer.decode(args[0].trim())).performClick();
                top = settle(bridge, top);
                continue;
            }
            // Matching is by name and argument count only, so inherited public Activity methods
            // count too, and among same-count overloads the first one getMethods lists is used.
            Method method = Arrays.stream(BridgeActivity.class.getMethods())
                    .filter(m -> m.getName().equals(name) && m.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no call " + call));
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Boolean.valueOf gives false for anything but "true" in any case, "a|b" becomes
                // two items, a byte[] argument is the file's bytes, and any other parameter type
                // gets the trimmed string, so a long or an object parameter makes invoke throw.
                values[i] = type == int.class ? Integer.valueOf(args[i].trim())
                        : type == boolean.class ? Boolean.valueOf(args[i].trim())
                        : type == String[].class ? args[i].trim().split("\\|")
                        : type == byte[].class ? Files.readAllBytes(Paths.get(args[i].trim()))
                        : args[i].trim();
            }
            // An exception inside the method arrives wrapped in InvocationTargetException and ends
            // the test.
            method.invoke(bridge, values);
            top = settle(bridge, top);
        }
        // Holding the list's monitor keeps the count and the listing together for any writer that
        // locks the list too.
        synchronized (UnityPlayer.messages) {
            System.out.println("Unity received " + UnityPlayer.messages.size() + " message(s):");
            UnityPlayer.messages.forEach(message -> System.out.println("  " + message));
        }
        savePng(top, System.getProperty("png", "target/screen.png"));
    }

    /**
     * The request last answered, static so it carries across settle() calls; the same request
     * object still returned later is skipped by identity.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Runs the app for -Dwait ms, starting the activities it starts and answering permission requests. */
    private static Activity settle(BridgeActivity bridge, Activity top) throws Exception {
        // Defaults to 2000 ms; the loop idles the main looper about every 20 ms until then.
        long end = System.currentTimeMillis() + Long.getLong("wait", 2000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only permission requests made through the bridge activity are seen here.
            ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Permissions are granted before the result arrives, so checks the result handler
                // makes already find them granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] allowed = new int[request.requestedPermissions.length];
                Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
                bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allowed);
            }
            // Each pass takes one started intent off the queue, so several started together are
            // launched one per pass.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("SDK starts " + next);
                // An intent without a component, such as an implicit one, is only printed.
                if (next.getComponent() != null) {
                    ActivityController<? extends Activity> started = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    // A device's window manager applies the manifest's fixed orientation; Robolectric's does not.
                    started.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                            .getActivityInfo(next.getComponent(), 0).screenOrientation);
                    // The new activity becomes top; the one below is left as it was.
                    top = started.setup().get();
                }
            }
            Thread.sleep(20);
        }
        return top;
    }

    /** Draws the top activity, and over it the dialog on show, if any. */
    private static void savePng(Activity top, String file) throws Exception {
        View screen = top.getWindow().getDecorView();
        // Uses the laid-out size of the decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Only the dialog shown last is drawn, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            // Centres the dialog: a 1080x1920 screen and an 800x600 dialog give a shift of (140,
            // 660).
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }
}
