/*
 * Runs the game's pay flow end to end against a local server started by TestSupport and against
 * carrier billing classes from the standin package. Each test signs in a new guest through
 * ConnectUjetServer's FastSignUp, reached by reflection, and ties it to a member account when
 * asked; open() then makes the game's GamePay.pay call and builds the GamePayProcess activity it
 * launched. Helpers tap a pay-way row, drive the web page's JavaScript bridge or a carrier's
 * answer, and look up the order the server recorded, so tests check both callback words and server
 * counts.
 */
package com.drarilio.gamepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.login.CONST;
import com.lorbemex.login.ConnectUjetServer;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.OnCompleteListener;
import com.lorbemex.login.PreferencesManager;
import com.lorbemex.login.UjetUser;
import com.lorbemex.login.Utilities;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.TestSupport;
import standin.carrier.FetBillingActivity;
import standin.carrier.TwmBilling;
import standin.server.GamePayApi;

@RunWith(RobolectricTestRunner.class)
public class GamePayProcessTest {

    /**
     * Filled by TestSupport.recording with the words the pay callback reports, spelled as it gives
     * them: "Sucess", "Fail" or "Cancel".
     */
    private final List<String> outcomes = new ArrayList<String>();
    /**
     * One slot the proxy listener writes: first the UjetUser from onLoginSuccess, later the code
     * from onTieAccResult, which login waits to see equal 0.
     */
    private final Object[] answer = new Object[1];
    private Activity host;
    private ConnectUjetServer connect;
    private String account;

    /** Signs a new guest in as the login screen does (one guest per device id), tied to a member account when asked. */
    private void login(String device, boolean tied) throws Exception {
        TestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The device id picks the guest, so each test passes its own to get a fresh account.
        CONST.UUID = device;
        connect = new ConnectUjetServer(host);
        // A dynamic proxy answers every OnCompleteListener method, returning null from each, and
        // keeps only the first argument of the two answers the test waits on.
        connect.setOnCompleteListener((OnCompleteListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OnCompleteListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoginSuccess") || method.getName().equals("onTieAccResult")) {
                        answer[0] = args[0];
                    }
                    return null;
                }));
        // getDeclaredMethod plus setAccessible reach a method not accessible from here; a renamed
        // or re-typed FastSignUp fails at this line with NoSuchMethodException.
        Method fastSignUp = ConnectUjetServer.class.getDeclaredMethod("FastSignUp", String.class);
        fastSignUp.setAccessible(true);
        fastSignUp.invoke(connect, "demoapp");
        // The reply comes back asynchronously, so the test polls until the listener has stored the
        // user.
        TestSupport.waitFor(() -> answer[0] != null);
        UjetUser.User user = ((UjetUser) answer[0]).getUser();
        account = user.UserName;
        DrariLioInfo.getInstance().setApp("demoapp", "demoapp");
        DrariLioInfo.getInstance().setLogin(user, user.session_id, "google");
        new PreferencesManager(host).setIntValue(CONST.IS_TIE_TYPE, 1);
        if (tied) {
            // The guest's name is sent Base64-encoded, and the member name and password are built
            // from the device id, so each test ties a distinct member.
            connect.tieAccount(base64(account), "member-" + device, "pw-" + device, "demoapp", 1);
            // answer[0] still holds the UjetUser until onTieAccResult replaces it, so this only
            // passes once the tie answers 0.
            TestSupport.waitFor(() -> Integer.valueOf(0).equals(answer[0]));
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /** The game's call: opens the pay screen for 30 of product p1. */
    private GamePayProcess open() {
        GamePay.getInstance().pay(host, "s1", "r1", "p1", "c1", "30", TestSupport.recording(outcomes));
        // pay() starts an activity rather than showing one; Robolectric records the intent, which
        // is replayed into a real GamePayProcess whose setup() runs create, start and resume.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GamePayProcess.class, intent).setup().get();
    }

    private static ListView list(GamePayProcess page) {
        ListView list = (ListView) page.findViewById(Utilities.getItemID(page, "bp_lv_purchase_list"));
        // The adapter is set only once the pay ways have loaded, so the list is usable only after
        // this wait.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Chooses the pay way in this row, as a tap on it does. */
    private static void choose(GamePayProcess page, int row) {
        ListView list = list(page);
        // getView builds a fresh row and performClick runs that row's own click listener; the
        // ListView's item listener is not involved.
        list.getAdapter().getView(row, null, list).performClick();
    }

    private static GamePayApi.Order order() {
        return GamePayApi.orders.get(PaymentInfo.getInstance().getOrderId());
    }

    /** Chooses the web way and, once its order is posted, presses the pay page's Pay button. */
    private void payOnWebPage(GamePayProcess page) throws Exception {
        String before = PaymentInfo.getInstance().getOrderId();
        choose(page, 0);
        // The first child of the content view is the billing page's root, and the pay web view is
        // its last child once added.
        ViewGroup billingPage = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> !PaymentInfo.getInstance().getOrderId().equals(before)
                && billingPage.getChildAt(billingPage.getChildCount() - 1) instanceof WebView);
        WebView webView = (WebView) billingPage.getChildAt(billingPage.getChildCount() - 1);
        assertTrue(webView.getLayoutParams().height <= page.getResources().getDisplayMetrics().heightPixels);
        assertEquals("http://pay.example/igb/third_party_web", PaymentInfo.getInstance().getWebViewUrl());
        // Robolectric's WebView loads nothing: read the page as it would, and run the Pay button's call.
        Matcher pay = Pattern.compile("result\\('(\\w*)','(\\w*)'\\)\">Pay").matcher(
                read(PaymentInfo.getInstance().getWebViewUrl() + "?orderid=" + PaymentInfo.getInstance().getOrderId()));
        assertTrue(pay.find());
        ((WebViewGamePay.javaScriptObj) shadowOf(webView).getJavascriptInterface("drarilioBilling")).result(pay.group(1), pay.group(2));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void untiedAccountTiesItThenTheNextTryListsThePayWays() throws Exception {
        // The untied guest's pay screen shows a tie form instead of the list; the test fills it
        // through fixed view ids, confirms, submits and waits for the "Tie success" dialog.
        login("gamepay-tie", false);
        GamePayProcess page = open();
        TestSupport.waitFor(() -> page.findViewById(0x21005) != null);
        ((EditText) page.findViewById(0x21005)).setText("member-gamepay-tie");
        ((EditText) page.findViewById(0x21006)).setText("secret1");
        ((EditText) page.findViewById(0x21007)).setText("secret1");
        page.findViewById(0x21008).performClick();
        // The previous click opened a dialog, so its button is reached through ShadowDialog's
        // latest dialog, not the page.
        ShadowDialog.getLatestDialog().findViewById(0x0205).performClick();
        page.findViewById(0x21009).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(0x0202) != null
                && "Tie success".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(0x0201)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(0x0202).performClick();
        // Closing the success dialog finishes the page, and the game's callback hears "Cancel"
        // though the tie succeeded.
        TestSupport.waitFor(() -> page.isFinishing());
        assertEquals(Arrays.asList("Cancel"), outcomes);
        // The tie is saved under CONST.KEY_OF_ACCOUNT, and the next open shows the three-way list
        // instead of the form.
        assertEquals("member-gamepay-tie", new PreferencesManager(page).getStringValue(CONST.KEY_OF_ACCOUNT));

        assertEquals(3, list(open()).getAdapter().getCount());
    }

    @Test
    public void listsEachPayWayWithItsPictureSavedAndReadBackAndBackCancels() throws Exception {
        login("gamepay-list", true);
        GamePayProcess page = open();
        ListView list = list(page);
        assertEquals(3, list.getAdapter().getCount());
        // Rows come in this order; each row's tag is its type and its id is its position.
        String[] types = {"WEB", "TWM", "FET"};
        int[] colours = {0xff3366cc, 0xffee7700, 0xff009944};
        for (int row = 0; row < 3; row++) {
            ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
            assertEquals(types[row], view.getTag());
            assertEquals(row, view.getId());
            Bitmap shown = ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
            // The colour at (10, 10) shows which picture a row got; the same colour read from
            // <type>.png in the files dir shows the picture was saved.
            assertEquals(colours[row], shown.getPixel(10, 10));
            File saved = new File(page.getFilesDir(), types[row].toLowerCase() + ".png");
            assertEquals(colours[row], BitmapFactory.decodeFile(saved.getPath()).getPixel(10, 10));
        }

        // Pictures already saved are read back, not downloaded again.
        Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new java.io.FileOutputStream(new File(page.getFilesDir(), "twm.png")));
        // twm.png now holds a fully transparent picture, whose pixels are 0; Back then closes the
        // page, which the game hears as "Cancel".
        page.onBackPressed();
        TestSupport.waitFor(() -> page.isFinishing());
        assertEquals(Arrays.asList("Cancel"), outcomes);
        ListView again = list(open());
        ImageView twm = (ImageView) ((ViewGroup) again.getAdapter().getView(1, null, again)).getChildAt(0);
        // Pixel 0 rather than 0xffee7700 shows the row took the replaced file.
        assertEquals(0, ((BitmapDrawable) twm.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void webWayVerifiesTheOrderOnceTheTestLetsThePagePay() throws Exception {
        login("gamepay-web", true);
        GamePayProcess page = open();
        // payNext makes the server treat the next web payment as paid; without it the order stays
        // unpaid, as the next test shows.
        GamePayApi.payNext();
        payOnWebPage(page);
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        // The callback spells success as "Sucess", and the page finishes after a verified payment.
        assertEquals(Arrays.asList("Sucess"), outcomes);
        assertTrue(page.isFinishing());
        GamePayApi.Order order = order();
        assertEquals(account, order.account);
        assertEquals("30", order.amount);
        assertEquals("WebPay", order.channel);
        assertEquals(1, order.verifications);
    }

    @Test
    public void webWayIsUnpaidAndFailsWithItsMessageByDefault() throws Exception {
        login("gamepay-web-fail", true);
        GamePayProcess page = open();
        payOnWebPage(page);
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(Arrays.asList("Fail"), outcomes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog views 513 and 514 hold the failure text and the button that closes the page.
        assertEquals("The payment failed.", ((TextView) dialog.findViewById(513)).getText().toString());
        assertEquals(0, order().verifications);
        dialog.findViewById(514).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderLeftFromBeforeIsVerifiedFirstThenANewOneIsMade() throws Exception {
        login("gamepay-previous", true);
        GamePayApi.payNext();
        payOnWebPage(open());
        TestSupport.waitFor(() -> outcomes.size() == 1);
        String first = PaymentInfo.getInstance().getOrderId();
        // After the first payment its order id is kept as the previous order.
        assertEquals(first, PreviousOrder.getInstance().getPreviousOrderId());

        GamePayApi.payNext();
        payOnWebPage(open());
        TestSupport.waitFor(() -> outcomes.size() == 2);
        // The second pay verifies the left-over order again, taking it to 2, before making its own
        // new order, which is verified once.
        assertEquals(2, GamePayApi.orders.get(first).verifications);
        assertFalse(first.equals(PaymentInfo.getInstance().getOrderId()));
        assertEquals(1, order().verifications);
        assertEquals(Arrays.asList("Sucess", "Sucess"), outcomes);
    }

    @Test
    public void twmAsksForThePhoneStateThenAnswersUnpaidUntilTheTestPays() throws Exception {
        login("gamepay-twm", true);
        GamePayProcess page = open();
        ShadowActivity shadow = shadowOf(page);
        choose(page, 1);
        TestSupport.waitFor(() -> shadow.getLastRequestedPermission() != null);
        // Choosing the TWM row first asks for READ_PHONE_STATE, and answering DENIED ends the pay
        // with "Fail".
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(Arrays.asList("Fail"), outcomes);

        // With the permission granted the carrier billing runs but answers unpaid: no new callback
        // arrives, the page stays open and the order is not verified.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String unpaid = payByCarrier(page, 1);
        assertEquals(Arrays.asList("Fail"), outcomes);
        assertFalse(page.isFinishing());
        assertEquals(0, GamePayApi.orders.get(unpaid).verifications);
        // Asked directly, the server refuses to verify the order no pay way paid.
        JSONObject refused = new JSONObject(read(PaymentInfo.getInstance().getVerifyUrl() + "?account=" + account
                + "&appid=demoapp&orderid=" + unpaid));
        assertEquals(-5, refused.getInt("code"));
        assertEquals("order not paid", refused.getString("desc"));

        // TwmBilling.payNext makes the next carrier billing pay; the order then verifies once and
        // carries the TWM transaction id PaymentInfo holds.
        TwmBilling.payNext();
        payByCarrier(page, 1);
        TestSupport.waitFor(() -> outcomes.size() == 2);
        assertEquals("Sucess", outcomes.get(1));
        assertEquals(1, order().verifications);
        assertEquals(PaymentInfo.getInstance().getTransactionId(), order().transactionId);
        assertTrue(order().transactionId.startsWith("TWM"));
    }

    @Test
    public void fetAnswersUnpaidThroughActivityResultUntilTheTestPays() throws Exception {
        login("gamepay-fet", true);
        GamePayProcess page = open();
        String unpaid = payByCarrier(page, 2);
        // The FET billing answers through onActivityResult; an unpaid answer sends no callback at
        // all and leaves the page open.
        assertTrue(outcomes.isEmpty());
        assertFalse(page.isFinishing());
        assertEquals(0, GamePayApi.orders.get(unpaid).verifications);

        FetBillingActivity.payNext();
        payByCarrier(page, 2);
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(Arrays.asList("Sucess"), outcomes);
        assertEquals("FET", order().channel);
        assertEquals(1, order().verifications);
    }

    /** Chooses a carrier way and lets its billing answer; gives the order made for it. */
    private String payByCarrier(GamePayProcess page, int row) {
        String before = PaymentInfo.getInstance().getOrderId();
        choose(page, row);
        // The progress shown while the order is made goes once the payment is handed on.
        TestSupport.waitFor(() -> !PaymentInfo.getInstance().getOrderId().equals(before) && !ShadowDialog.getLatestDialog().isShowing());
        // Only the FET row launches a billing activity for a result; its request code must be
        // 10001, and its answer is fed back by building that activity and passing its result code
        // and intent to receiveResult.
        if (row == 2) {
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(10001, started.requestCode);
            Activity billing = Robolectric.buildActivity(FetBillingActivity.class, started.intent).create().get();
            shadowOf(page).receiveResult(started.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        }
        // Idling the main looper runs what the payment posted, so outcomes and the order id are
        // current before returning.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return PaymentInfo.getInstance().getOrderId();
    }
}
