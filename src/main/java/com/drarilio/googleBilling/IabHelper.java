/*
 * Wraps the static InAppBillingService calls for this package. startSetup checks support,
 * queryInventory reads owned purchases and product details into an Inventory, launchPurchaseFlow
 * and handleActivityResult carry a purchase through the activity, and consumeAsync consumes one.
 * asyncInProgress, set by flagStartAsync and cleared by flagEndAsync, lets only one inventory
 * refresh, purchase flow or consume run at a time; a second start throws
 * IabAsyncInProgressException. The purchase flow holds that flag until handleActivityResult sees
 * its request code. Setup must run first, because subscriptionsSupported decides whether
 * subscriptions are queried.
 */
package com.drarilio.googleBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service for one app. Every purchase Play reports is
 * accepted only when its signature verifies (SHA1withRSA) against the app's Base64 X.509 public
 * key. One asynchronous operation runs at a time; their listeners are called on the main thread.
 * A failed inventory query carries, as its message, the name of the string that tells of it.
 */
public class IabHelper {

    /**
     * Play's success code; the negative codes below are raised by this helper itself.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final String QUERY_FAILED = "billing_query_inventory_failed";

    private String packageName;
    private String publicKey;
    /**
     * Set only by startSetup, and false until then, so a query run before setup skips
     * subscriptions.
     */
    private boolean subscriptionsSupported;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from flagStartAsync until flagEndAsync, and read or written only inside those
     * synchronized methods.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    private int requestCode;
    /**
     * A non-null purchaseListener means a purchase flow is waiting for its result under
     * requestCode.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is kept exactly as given and decoded on every verify, so a bad key makes each
     * signature check fail rather than this constructor.
     */
    public IabHelper(Context context, String publicKey) {
        packageName = context.getPackageName();
        this.publicKey = publicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // In-app support is checked first; when it is missing, the listener gets that code and
        // subscription support stays false.
        int response = InAppBillingService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabSetupFinished(new IabResult(response, "Billing is not available on this device."));
            return;
        }
        // Missing subscription support does not fail setup; it only leaves subscriptionsSupported
        // false.
        subscriptionsSupported = InAppBillingService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
        // The listener runs on the caller's thread here, unlike the asynchronous operations.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Reads the owned purchases and, when querySkuDetails is set, the details of the owned and
     * the given skus.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
        Inventory inventory = new Inventory();
        // In-app purchases go in first and subscriptions into the same Inventory, so a sku owned
        // as both keeps the later subscription entry.
        queryPurchases(inventory, ITEM_TYPE_INAPP, querySkuDetails, moreItemSkus);
        if (subscriptionsSupported) {
            queryPurchases(inventory, ITEM_TYPE_SUBS, querySkuDetails, moreSubsSkus);
        }
        return inventory;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts when another operation holds the flag.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    // No sku details are requested, so the listener's inventory holds purchases
                    // only.
                    inventory = queryInventory(false, null, null);
                } catch (IabException e) {
                    // On failure the inventory stays null and the result carries the thrown code;
                    // a bad signature, for example, gives IABHELPER_VERIFICATION_FAILED.
                    result = e.getResult();
                }
                // The flag is cleared before the listener is posted, so the listener may start the
                // next operation at once.
                flagEndAsync();
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens Play's purchase screen for sku; its answer comes back through the activity's
     * onActivityResult, which hands it to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is taken before the buy intent is requested, so a second purchase cannot start
        // in between; this flow only ever buys in-app items.
        flagStartAsync("launchPurchaseFlow");
        Bundle buy = InAppBillingService.getBuyIntent(packageName, sku, ITEM_TYPE_INAPP, "");
        int response = buy.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // A refused buy intent releases the flag at once and reports a null purchase, since no
            // activity result will follow.
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku + "."), null);
            return;
        }
        // requestCode and the listener are stored only after the buy intent succeeds, so
        // handleActivityResult matches nothing after a refusal.
        this.requestCode = requestCode;
        purchaseListener = listener;
        // From here the flag stays taken until handleActivityResult runs. If the activity never
        // forwards the result, every later asynchronous operation throws
        // IabAsyncInProgressException.
        activity.startActivityForResult((Intent) buy.getParcelable("BUY_INTENT"), requestCode);
    }

    /** Answers false for a result that is not the purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no purchase under way, is left for the caller, and the flag
        // is kept.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before it is called, so a repeated result with the same code is
        // ignored.
        purchaseListener = null;
        flagEndAsync();

        // The checks run in order: cancel, then any other non-OK result or missing data, then a
        // non-zero RESPONSE_CODE, then the signature. A missing RESPONSE_CODE counts as success,
        // so RESULT_OK with data that lacks it goes on to the signature check.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "The purchase was canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
            // The code is read again with 0 as the default; it must be present here, because an
            // absent code reads as 0 and would not have failed the check above.
            listener.onIabPurchaseFinished(new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "The payment was declined."), null);
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // A missing signature makes verify fail inside its try and answer false, so it is
            // treated like a wrong signature.
            if (purchaseData == null || !verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "The purchase's signature did not verify."), null);
                // Returns true because the result belonged to this flow and has been reported.
                return true;
            }
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(ITEM_TYPE_INAPP, purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token comes from the Purchase, which holds "" when the purchase data lacked
                // purchaseToken; the call runs on a worker thread.
                int response = InAppBillingService.consumePurchase(packageName, purchase.getToken());
                // As in queryInventoryAsync, the flag is freed before the listener is posted.
                flagEndAsync();
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku() + ".");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    private void queryPurchases(Inventory inventory, String itemType, boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Bundle owned = InAppBillingService.getPurchases(packageName, itemType);
        // Any non-OK response throws before the lists are read, with QUERY_FAILED as the message.
        if (owned.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(owned.getInt("RESPONSE_CODE"), QUERY_FAILED);
        }
        // With querySkuDetails, skus also receives moreSkus, so details are requested for the
        // owned and the extra skus together, duplicates included.
        ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        try {
            // data and signatures are walked by the same index. One purchase that fails to verify
            // fails the whole query, and the Inventory built so far is lost with the exception.
            for (int i = 0; i < data.size(); i++) {
                if (!verify(data.get(i), signatures.get(i))) {
                    throw new IabException(IABHELPER_VERIFICATION_FAILED, QUERY_FAILED);
                }
                // Purchases with the same sku replace each other in the Inventory.
                inventory.addPurchase(new Purchase(itemType, data.get(i)));
            }
            if (querySkuDetails) {
                if (moreSkus != null) {
                    skus.addAll(moreSkus);
                }
                for (String details : InAppBillingService.getSkuDetails(packageName, itemType, skus).getStringArrayList("DETAILS_LIST")) {
                    inventory.addSkuDetails(new SkuDetails(details));
                }
            }
        } catch (JSONException e) {
            // A JSONException from reading any purchase or details entry becomes
            // IABHELPER_BAD_RESPONSE with the same message.
            throw new IabException(IABHELPER_BAD_RESPONSE, QUERY_FAILED);
        }
    }

    /** Whether signature is the Base64 SHA1withRSA signature of purchaseData under the public key. */
    private boolean verify(String purchaseData, String signature) {
        // Any failure, whether a malformed key, bad Base64 or a null signature, answers false
        // instead of throwing.
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            // The bytes checked are the UTF-8 form of purchaseData exactly as received, so it must
            // not be reformatted before this call.
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both flag methods synchronize on the helper, so two threads cannot both find the flag free
     * and start.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            // For example, calling consumeAsync during a purchase flow gives "Can't start consume
            // while launchPurchaseFlow is in progress.".
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
