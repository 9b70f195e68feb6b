/*
 * Drives BillingProcess from the order request to the end of a Play purchase under Robolectric.
 * Each test logs a user into DrariLioInfo and starts a purchase through buy. It then answers the
 * purchase screen that BillingProcess starts for result, and waits for the outcome string that the
 * completion listener records. Host passes that screen's result to the billing helper, so calling
 * receiveResult on the host is what lets a purchase go on to verification. The assertions then
 * read the orders BillingApi keeps, the items InAppBillingService still holds, the order id saved
 * in Storage, and the analytics hits.
 */
package com.drarilio.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.drarilio.login.Error;
import com.drarilio.login.OnConnectCompleteListener;
import com.drarilio.login.Storage;
import com.drarilio.network.APIList;
import com.drarilio.network.ConnectEngine;
import com.google.analytics.tracking.android.EasyTracker;
import com.lorbemex.login.DBData;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.UjetUser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.TestSupport;
import standin.server.BillingApi;

@RunWith(RobolectricTestRunner.class)
public class BillingProcessTest {

    /**
     * Request code given to executePayment; Host forwards only results carrying it, so the two
     * must stay equal.
     */
    private static final int CODE = 99;

    /** Hands the purchase screen's result to the billing helper, as BridgeActivity does. */
    public static class Host extends Activity {
        BillingProcess billing;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A result can arrive before buy has assigned billing or before the helper exists,
            // hence the null checks; if nothing is forwarded, the purchase never reaches
            // verification and finish waits in vain.
            if (requestCode == CODE && billing != null && billing.getIabHelper() != null) {
                billing.getIabHelper().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The recording listener appends outcomes in call order; tests compare the whole list, so an
     * extra or repeated callback fails them.
     */
    private final List<String> outcomes = new ArrayList<String>();
    private Host host;

    @Before
    public void setUp() {
        TestSupport.startServer();
        InAppBillingService.reset();
        // setup() takes the activity through create, start and resume, so it can start the
        // purchase screen for result.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Logs a user in as the login screen leaves it: a stored user row in DrariLioInfo. */
    private String login(String id) throws Exception {
        // Writes the user row first, because the UjetUser built below reads its user from this
        // DBData; the encoded fields are passed as they stand.
        DBData data = new DBData(host);
        data.insertUSERTable(id, "cGxheWVy", "cHc=", "MA==", "MA==", "1", "session-" + id, "0");
        // This constructor is not public, so reflection with setAccessible is the way to turn the
        // stored row into a user.
        Constructor<UjetUser> user = UjetUser.class.getDeclaredConstructor(DBData.class);
        user.setAccessible(true);
        DrariLioInfo.getInstance().setLogin(user.newInstance(data).getUser(), "session-" + id, "google");
        // The id is read back from DrariLioInfo because tests compare it with the userid the
        // server stored on the order.
        return DrariLioInfo.getInstance().getUserID();
    }

    /** BridgeActivity.executeBilling's call. */
    private void buy(String productID, String price) {
        // A new BillingProcess per call, stored on host so Host.onActivityResult can reach its
        // helper; all purchases in a test report into the same outcomes list.
        host.billing = new BillingProcess(host).setPlayerInfo("s1", "r1").setProductInfo(productID, price).setExtraInfo("x1")
                .setOncompleteListener(TestSupport.recording(outcomes));
        host.billing.executePayment(CODE);
    }

    /** Waits for Play's purchase screen to open; answers its intent. */
    private Intent purchaseScreen() {
        ShadowActivity shadow = shadowOf(host);
        // The screen starts only after the server answers with an order, so peek without consuming
        // until it appears, then take it with get so the queue is empty for the next purchase.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    private void finish(String outcome) {
        TestSupport.waitFor(() -> outcomes.contains(outcome));
    }

    /** The message BillingProcess shows last. */
    private static String dialogText() {
        // Waits until the latest dialog has a view with this id, then reads its text; the id is
        // used as it stands.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(513) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(513)).getText().toString();
    }

    private boolean owns(String sku) {
        // Asks the billing service for owned in-app items; a consumed purchase no longer appears
        // in the list.
        return InAppBillingService.getPurchases(host.getPackageName(), "inapp").getStringArrayList("INAPP_PURCHASE_ITEM_LIST").contains(sku);
    }

    private static JSONObject lastOrder() {
        JSONObject last = null;
        // Keeps the last value the iteration yields, so this is the newest order only as far as
        // the iteration order of BillingApi.orders puts it last.
        for (JSONObject order : BillingApi.orders.values()) {
            last = order;
        }
        return last;
    }

    /** A listener that keeps the order id of a server's answer, or "error " and its code. */
    private static OnConnectCompleteListener answerInto(final String[] answer) {
        return new OnConnectCompleteListener() {
            public void onSuccess(APIList.API api, JSONObject result) {
                // optString gives an empty string, not null, when orderid is absent, so any
                // success still ends a wait on answer[0] != null.
                answer[0] = result.optString("orderid");
            }

            public void onError(ConnectEngine.ErrorType errorType, Error error) {
                // A failure is kept as "error " plus its code, e.g. code 2004 becomes "error
                // 2004", which cannot be mistaken for an order id.
                answer[0] = "error " + error.getErrorCode();
            }
        };
    }

    @Test
    public void paidPurchaseIsOrderedVerifiedConsumedAndTracked() throws Exception {
        String user = login("41");
        // Without this call the confirmed purchase is left unpaid, as unpaidPurchasesBuyNothing
        // shows.
        InAppBillingService.payNextPurchase();
        buy("gem_30", "30");
        Intent screen = purchaseScreen();
        // confirm builds the screen's result from its intent; the orderId inside
        // INAPP_PURCHASE_DATA is what the server must record as transactionid.
        Intent result = InAppBillingService.confirm(screen);
        shadowOf(host).receiveResult(screen, Activity.RESULT_OK, result);
        finish("Sucess");

        JSONObject order = lastOrder();
        assertEquals("paid", order.getString("status"));
        assertEquals(user, order.getString("userid"));
        assertEquals("gem_30", order.getString("productid"));
        assertEquals("s1", order.getString("serverid"));
        assertEquals(new JSONObject(result.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId"), order.getString("transactionid"));
        // Not owned afterwards means the purchase was consumed after the server verified it.
        assertFalse(owns("gem_30"));
        // The saved order id is emptied once the order is delivered, so a later purchase does not
        // resume it.
        assertEquals("", Storage.getInstance().loadStringData(host, "KEY_OF_ORDER_ID"));
        boolean tracked = false;
        for (Map<String, String> hit : EasyTracker.hits) {
            // The label joins currency sign, price and currency: price "30" gives "NT$30 TWD"; |=
            // keeps the flag true once any hit matches.
            tracked |= "Purchase".equals(hit.get("&ec")) && "gem_30".equals(hit.get("&ea")) && "NT$30 TWD".equals(hit.get("&el"));
        }
        assertTrue(tracked);
        // Exactly one outcome, so success is reported once only.
        assertEquals(List.of("Sucess"), outcomes);
    }

    @Test
    public void productTheServerDoesNotListFailsWithItsMessage() throws Exception {
        login("42");
        // Counted first, to show the refused product creates no order.
        int orders = BillingApi.orders.size();
        buy("gem_150", "150");
        finish("Fail");
        assertEquals("This product cannot be purchased.", dialogText());
        assertEquals(orders, BillingApi.orders.size());
        // Null means no purchase screen was started.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void unpaidPurchasesBuyNothing() throws Exception {
        login("43");
        // The player backs out of Play's screen.
        buy("gem_30", "30");
        // Cancelling passes null data; the order created for this purchase stays in status
        // "created".
        shadowOf(host).receiveResult(purchaseScreen(), Activity.RESULT_CANCELED, null);
        finish("Cancel");
        assertEquals("created", lastOrder().getString("status"));

        // The player confirms, but the stand-in was not told to pay.
        buy("gem_30", "30");
        Intent screen = purchaseScreen();
        // Confirmed without payNextPurchase, so the result carries no payment and the order must
        // not be paid.
        shadowOf(host).receiveResult(screen, Activity.RESULT_OK, InAppBillingService.confirm(screen));
        finish("Fail");
        assertEquals("created", lastOrder().getString("status"));
        assertFalse(owns("gem_30"));
        assertEquals("", Storage.getInstance().loadStringData(host, "KEY_OF_ORDER_ID"));
        assertEquals(List.of("Cancel", "Fail"), outcomes);

        // Asked directly, the server refuses a transaction Play never made.
        String[] verified = new String[1];
        ConnectEngine.getInstance(host).setOnCompleteListener(answerInto(verified));
        // The made-up transaction id and token are sent straight to the server, bypassing
        // BillingProcess.
        ConnectEngine.getInstance(host).verifyTransaction(lastOrder().getString("orderid"), "s1", "r1", "gem_30", "GPA.made-up",
                "made-up-token", "x1");
        TestSupport.waitFor(() -> verified[0] != null);
        // Code 2004 is the refusal these values produce here, and the order's status stays
        // unchanged.
        assertEquals("error 2004", verified[0]);
        assertEquals("created", lastOrder().getString("status"));
    }

    @Test
    public void tamperedPurchaseIsRejectedBySignature() throws Exception {
        login("44");
        InAppBillingService.payNextPurchase();
        buy("gem_30", "30");
        Intent screen = purchaseScreen();
        Intent result = InAppBillingService.confirm(screen);
        // Changes orderId after the data was signed, so the signature no longer matches the JSON
        // carried in the result.
        JSONObject forged = new JSONObject(result.getStringExtra("INAPP_PURCHASE_DATA")).put("orderId", "GPA.forged");
        result.putExtra("INAPP_PURCHASE_DATA", forged.toString());
        shadowOf(host).receiveResult(screen, Activity.RESULT_OK, result);
        finish("Fail");
        assertEquals("created", lastOrder().getString("status"));
        // Still owned: a rejected purchase is never consumed, so Play keeps it.
        assertTrue(owns("gem_30"));
    }

    @Test
    public void serverRefusalFailsWithItsCode() {
        // A null user with empty session and channel leaves the order without a user, which the
        // server refuses.
        DrariLioInfo.getInstance().setLogin(null, "", "");
        buy("gem_30", "30");
        finish("Fail");
        // The dialog shows the server's message followed by "(Code:" and the code, here 1001.
        assertEquals("The order needs a user and an amount.(Code:1001)", dialogText());
    }

    @Test
    public void ownedPurchaseIsVerifiedWithItsSavedOrderAndConsumedFirst() throws Exception {
        String user = login("45");
        // An earlier purchase of gem_90 stopped after Play charged it: its order is saved, Play still holds it.
        final String[] orderID = new String[1];
        ConnectEngine.getInstance(host).setOnCompleteListener(answerInto(orderID));
        // Creates a 90 TWD order directly through ConnectEngine, as the earlier purchase would
        // have.
        ConnectEngine.getInstance(host).getPaymentOrderID(user, "90", "TWD", "1", "", "");
        TestSupport.waitFor(() -> orderID[0] != null);
        // Saving order and server id leaves the state a purchase keeps when it stops after Play
        // charged it.
        Storage.getInstance().saveData(host, "KEY_OF_ORDER_ID", orderID[0]);
        Storage.getInstance().saveData(host, "KEY_OF_SERVER_ID", "s0");
        // Play still holds gem_90, so the next purchase finds an owned item.
        InAppBillingService.own(host.getPackageName(), "gem_90");
        int orders = BillingApi.orders.size();

        // Buying gem_30 first delivers the owned gem_90 against the saved order and server "s0",
        // with no new order and no purchase screen.
        buy("gem_30", "30");
        finish("Sucess");
        JSONObject order = BillingApi.orders.get(orderID[0]);
        assertEquals("paid", order.getString("status"));
        assertEquals("gem_90", order.getString("productid"));
        assertEquals("s0", order.getString("serverid"));
        assertEquals(orders, BillingApi.orders.size());
        assertFalse(owns("gem_90"));
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals("Your earlier purchase has been delivered.", dialogText());
        // Only the first outcome is checked; this one is the delivery of the earlier purchase.
        assertEquals("Sucess", outcomes.get(0));
    }
}
