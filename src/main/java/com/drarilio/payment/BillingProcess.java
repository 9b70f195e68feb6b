/*
 * Runs one in-app purchase as a message-driven sequence: fetch payment info from the server, set
 * up Google billing and query the inventory, create a server order, launch the purchase, verify it
 * on the server, consume it, and report success, failure or cancel to the listener. executePayment
 * posts the first message. Server replies arrive on onConnectCompleteListener and are stored in
 * currentAPI and currentConnectResult; runnable then reads them on the UI thread and posts the
 * next step. Billing callbacks post steps directly. An owned non-subscription item found in the
 * inventory is replayed (redoPrevious), using the order data that saveOrder persisted before
 * verification. setProductInfo, setPlayerInfo and setOncompleteListener must be called before
 * executePayment.
 */
package com.drarilio.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drarilio.gamepay.PurchaseCompleteListener;
import com.drarilio.googleBilling.IabException;
import com.drarilio.googleBilling.IabHelper;
import com.drarilio.googleBilling.IabResult;
import com.drarilio.googleBilling.Inventory;
import com.drarilio.googleBilling.Purchase;
import com.drarilio.googleBilling.SkuDetails;
import com.lorbemex.login.CONST;
import com.lorbemex.login.DrariLioInfo;
import com.drarilio.login.OnConnectCompleteListener;
import com.drarilio.login.Storage;
import com.drarilio.network.APIList;
import com.drarilio.network.ConnectEngine;
import com.lorbemex.util.AppLaunch;
import com.lorbemex.util.CustomProgressDialog;
import com.lorbemex.util.MessageDialogBuilder;
import com.lorbemex.login.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingProcess {

    private final String TAG = "BillingPage";
    private Activity activity;

    /**
     * Server-issued order id. It comes from the GET_PAYMENT_ORDER_ID reply, or from Storage when a
     * previous purchase is replayed.
     */
    private String orderID;
    private String publicKey;
    private String serverID;
    private String roleID;
    private String productID;
    private String productPrice;
    private String transactionID;
    /**
     * transactionID and transactionToken are copied from the Google Purchase and sent to
     * verifyTransaction.
     */
    private String transactionToken;
    private String extraInfo = "";
    /* Whether it is a subscription */
    private boolean isSubscription;
    /* Extra tracking flag */
    private boolean isTraceEnable;
    private String eventName; // Extra tracking event name

    /**
     * Stored by executePayment and handed to launchPurchaseFlow.
     */
    private int requestCode;
    /**
     * Set by the inventory query: true when an owned non-subscription item was found. It makes an
     * order reply go to verify instead of purchase, and it triggers the restore notice in
     * completeTrasaction.
     */
    private boolean redoPrevious;

    /**
     * Null until the GET_PAYMENT_INFO reply builds it with the server's public key, so each
     * billing step depends on that reply arriving first.
     */
    private IabHelper iabHelper;
    /**
     * The purchase that MSG_CONSUME consumes. It is taken from the inventory on replay, or from
     * the purchase callback.
     */
    private Purchase purchase;

    /**
     * The latest server reply, passed from the network callback to runnable.
     */
    private APIList.API currentAPI;
    private JSONObject currentConnectResult;
    private CustomProgressDialog progressDialog;
    private PurchaseCompleteListener purchaseCompleteListener;
    private MessageDialogBuilder messageDialogBuilder;
    private MessageDialogBuilder.MessageDialog messageDialog;

    /**
     * Each constant's ordinal is used as Message.what when posting, and is decoded back with
     * values() in the handler.
     */
    private enum TransctionFlow {
        MSG_GET_PAYMENT_INFO,
        MSG_QUERY,
        MSG_CREATE_ORDER,
        MSG_PURCHASE,
        MSG_VERIFY,
        MSG_CONSUME,
        MSG_SUCCESS,
        MSG_FAILED,
        MSG_CANCEL
    }

    /**
     * Each message runs exactly one step of the purchase. A no-argument Handler binds to the
     * Looper of the thread that constructs this object.
     */
    private Handler flowHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what must be an ordinal of TransctionFlow; any other value throws
            // ArrayIndexOutOfBoundsException here.
            TransctionFlow transctionFlow = TransctionFlow.values()[msg.what];
            switch (transctionFlow) {
                case MSG_GET_PAYMENT_INFO:
                    showProgressDialog();
                    // The reply comes back through onConnectCompleteListener as GET_PAYMENT_INFO.
                    ConnectEngine.getInstance(activity).getPaymentInfo("1");
                    break;
                case MSG_QUERY:
                    checkQuery();
                    break;
                case MSG_CREATE_ORDER:
                    // Requests a server order with a fixed currency of TWD; runnable handles the
                    // reply as GET_PAYMENT_ORDER_ID.
                    ConnectEngine.getInstance(activity).getPaymentOrderID(DrariLioInfo.getInstance().getUserID(), productPrice, "TWD", "1", "", "");
                    break;
                case MSG_PURCHASE:
                    startPurchace(productID);
                    break;
                case MSG_VERIFY:
                    // runnable handles the reply as VERIFY_TRANSACTION; it either consumes the
                    // item or finishes directly for subscriptions.
                    ConnectEngine.getInstance(activity).verifyTransaction(orderID, serverID, roleID, productID, transactionID, transactionToken, extraInfo);
                    break;
                case MSG_CONSUME:
                    // The progress dialog is closed before consumption starts;
                    // consumeFinishedListener continues the flow.
                    dismissProgressDialog();
                    try {
                        iabHelper.consumeAsync(purchase, consumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        showErrorMsg("", e.toString());
                    }
                    break;
                case MSG_SUCCESS:
                    dismissProgressDialog();
                    // Terminal steps call purchaseCompleteListener, so it must already be set
                    // through setOncompleteListener.
                    purchaseCompleteListener.Sucess();
                    break;
                case MSG_FAILED:
                    dismissProgressDialog();
                    purchaseCompleteListener.Fail();
                    break;
                case MSG_CANCEL:
                    dismissProgressDialog();
                    purchaseCompleteListener.Cancel();
                    break;
                default:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Saves which API answered and its JSON, then defers the handling to the UI thread through
     * runnable.
     */
    private OnConnectCompleteListener onConnectCompleteListener = new OnConnectCompleteListener() {
        @Override
        public void onSuccess(APIList.API api, JSONObject result) {
            currentAPI = api;
            currentConnectResult = result;
            activity.runOnUiThread(runnable);
        }

        @Override
        public void onError(ConnectEngine.ErrorType errorType, com.drarilio.login.Error error) {
            // Errors include a code, which showErrorMsg appends to the message before posting
            // MSG_FAILED.
            showErrorMsg(error.getErrorCode(), error.getErrorMessage());
        }
    };

    /**
     * Branches on which server API produced the stored reply, and posts the next flow step.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (currentAPI == APIList.API.GET_PAYMENT_INFO) {
                // public key for Google
                publicKey = currentConnectResult.optString("pubkey");
                // Init billing helper
                iabHelper = new IabHelper(activity, publicKey);

                // When itemList is absent, this branch posts nothing further.
                JSONArray itemList = currentConnectResult.optJSONArray("itemList");

                if (itemList != null) {
                    if (CONST.DEBUG) {
                        Log.d(TAG, "itemList : " + itemList.toString());
                    }

                    boolean isProductlegal = false;
                    for (int i = 0; i < itemList.length(); i++) {
                        JSONObject product = (JSONObject) itemList.opt(i);

                        // Only the first case-insensitive match is used. For example, productID
                        // "gem100" matches {"productid":"GEM100","subscription":"1"}, which sets
                        // isSubscription to true.
                        if (product != null && productID.equalsIgnoreCase(product.optString("productid"))) {
                            isSubscription = "1".equalsIgnoreCase(product.optString("subscription"));
                            isProductlegal = true;
                            break;
                        }
                    }

                    if (isProductlegal) {
                        flowHandler.sendEmptyMessage(TransctionFlow.MSG_QUERY.ordinal());
                    } else {
                        if (CONST.DEBUG) {
                            Log.e(TAG, "Illegal product ID : " + productID);
                        }
                        showErrorMsg("", Utilities.getString(activity, "billing_can_not_puchase_product"));
                    }
                }
            } else if (currentAPI == APIList.API.GET_PAYMENT_ORDER_ID) {
                // optString yields an empty string for a missing "orderid", so the isEmpty check
                // covers both an absent and a blank id.
                orderID = currentConnectResult.optString("orderid");

                if (!orderID.isEmpty()) {
                    // On a replay the Google purchase already exists, so the flow skips launching
                    // a new purchase and verifies directly.
                    if (redoPrevious) {
                        flowHandler.sendEmptyMessage(TransctionFlow.MSG_VERIFY.ordinal());
                    } else {
                        flowHandler.sendEmptyMessage(TransctionFlow.MSG_PURCHASE.ordinal());
                    }
                } else {
                    showErrorMsg("", Utilities.getString(activity, "billing_order_ID_is_empty"));
                }
            } else if (currentAPI == APIList.API.VERIFY_TRANSACTION) {
                // Subscriptions are not consumed and finish right after verification; one-time
                // items go through consumption first.
                if (isSubscription) {
                    completeTrasaction();
                } else {
                    flowHandler.sendEmptyMessage(TransctionFlow.MSG_CONSUME.ordinal());
                }
            }
        }
    };

    /**
     * Registers this instance's listener with the ConnectEngine instance obtained for the
     * activity, so server replies reach runnable.
     */
    public BillingProcess(Activity activity) {
        this.activity = activity;
        ConnectEngine.getInstance(activity).setOnCompleteListener(onConnectCompleteListener);
    }

    /**
     * Set player info for purchasing
     *
     * @param serverID
     * @param roleID
     * @return
     */
    public BillingProcess setPlayerInfo(String serverID, String roleID) {
        this.serverID = serverID;
        this.roleID = roleID;
        return this;
    }

    /**
     * Set purchase product info
     *
     * @param productID
     * @param productPrice
     * @return
     */
    public BillingProcess setProductInfo(String productID, String productPrice) {
        this.productID = productID;
        this.productPrice = productPrice;
        return this;
    }

    /**
     * Set extra info
     *
     * @param extraInfo
     * @return
     */
    public BillingProcess setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * Get Billing Helper for subscription processing
     *
     * @return
     */
    public IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * Add a extra tracking for purchasing
     *
     * @param eventName
     * @return BillingProcess
     */
    public BillingProcess extraTrace(String eventName) {
        // Turns on the extra custom event that trackPurchase sends, carrying af_price and
        // af_revenue.
        isTraceEnable = true;
        this.eventName = eventName;
        return this;
    }

    /**
     * Set purchase complete listener to get purchasing status
     *
     * @param purchaseCompleteListener
     * @return BillingProcess
     */
    public BillingProcess setOncompleteListener(PurchaseCompleteListener purchaseCompleteListener) {
        this.purchaseCompleteListener = purchaseCompleteListener;
        return this;
    }

    /**
     * Entry point of the whole sequence; the remaining steps are chained from the handler and the
     * callbacks.
     */
    public void executePayment(int requestCode) {
        this.requestCode = requestCode;
        flowHandler.sendEmptyMessage(TransctionFlow.MSG_GET_PAYMENT_INFO.ordinal());
    }

    private void checkQuery() {
        Log.i(TAG, "checkQuery");

        // Setup runs asynchronously. On success it queries the owned inventory; on failure it ends
        // in MSG_FAILED.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (CONST.DEBUG) {
                    Log.d(TAG, result.toString());
                }

                if (result.isSuccess()) {
                    try {
                        iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        showErrorMsg("", e.toString());
                    }
                } else {
                    // The fallback text is used only for the log line.
                    Log.e(TAG, (result.getMessage() != null) ? result.getMessage() : "Set up failed");
                    showErrorMsg("", result.getMessage());
                }
            }
        });
    }

    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i(TAG, "queryInventoryFinishedListener");
            if (CONST.DEBUG) {
                if (result != null) {
                    Log.d(TAG, "billing_query : result :" + result.toString());
                }
                if (inventory != null) {
                    Log.d(TAG, "billing_query :   inventory : " + inventory.toString());
                }
            }

            if (result.isFailure()) {
                showErrorMsg("", Utilities.getString(activity, result.getMessage()));
            } else {
                // Owned SKUs decide whether an earlier unconsumed purchase must be finished before
                // a new order is made.
                List<String> skusList = inventory.getAllOwnedSkus();
                if (CONST.DEBUG) {
                    Log.d(TAG, "skusList : " + skusList);
                }

                if (!skusList.isEmpty()) {
                    // Selects the first owned SKU whose type is not "subs". For example, with
                    // owned ["vip_month" (subs), "gem100" (inapp)], purchase becomes gem100 and
                    // redoPrevious becomes true.
                    for (int i = 0; i < skusList.size(); i++) {
                        purchase = inventory.getPurchase(skusList.get(i));
                        /* Whether is subscription buy */
                        if (!purchase.getItemType().equalsIgnoreCase("subs")) {
                            redoPrevious = true;
                            break;
                        }
                    }

                    // On a replay, the product and transaction data come from the stored purchase
                    // and replace what setProductInfo supplied.
                    if (redoPrevious) {
                        productID = purchase.getSku();
                        transactionID = purchase.getOrderId();
                        transactionToken = purchase.getToken();
                        // Reads the keys written by saveOrder. If no order id was saved, a new
                        // order is created, and the order reply then goes straight to verify
                        // because redoPrevious is set; serverID, roleID and extraInfo keep the
                        // caller's values in that case.
                        orderID = loadOrder("KEY_OF_ORDER_ID");

                        if (orderID.isEmpty()) {
                            flowHandler.sendEmptyMessage(TransctionFlow.MSG_CREATE_ORDER.ordinal());
                        } else {
                            serverID = loadOrder("KEY_OF_SERVER_ID");
                            roleID = loadOrder("KEY_OF_ROLE_ID");
                            extraInfo = loadOrder("KEY_OF_EXTRA_INFO");
                            flowHandler.sendEmptyMessage(TransctionFlow.MSG_VERIFY.ordinal());
                        }
                    } else {
                        // Cleared so that a previous replay does not turn this order reply into a
                        // verification.
                        redoPrevious = false;
                        flowHandler.sendEmptyMessage(TransctionFlow.MSG_CREATE_ORDER.ordinal());
                    }
                } else {
                    redoPrevious = false;
                    flowHandler.sendEmptyMessage(TransctionFlow.MSG_CREATE_ORDER.ordinal());
                }
            }
        }
    };

    /**
     * Opens the Google purchase UI; the outcome arrives in purchaseFinishedListener.
     */
    private void startPurchace(String productID) {
        Log.i(TAG, "startPurchace");

        if (CONST.DEBUG) {
            Log.d(TAG, "Product ID : " + productID);
        }

        try {
            iabHelper.launchPurchaseFlow(activity, productID, requestCode, purchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            showErrorMsg("", e.toString());
        }
    }

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i(TAG, "purchaseFinishedListener");

            if (CONST.DEBUG) {
                if (result != null) {
                    Log.i(TAG, "result : " + result.toString());
                }
            }

            if (result.isFailure()) {
                // Only a user cancel maps to MSG_CANCEL; every other failure goes through
                // showErrorMsg and ends in MSG_FAILED.
                if (result.getResponse() == 7) { // Item already owned
                    showErrorMsg("", result.getMessage());
                } else if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) { // Cancel Purchase
                    flowHandler.sendEmptyMessage(TransctionFlow.MSG_CANCEL.ordinal());
                } else {
                    showErrorMsg("", result.getMessage());
                }
            } else {
                // Persists the order and player data before verification. If verify or consume
                // does not complete, the next run finds the owned item in the inventory and can
                // restore these values.
                saveOrder();
                // The qualifier is needed because the parameter has the same name as the field.
                BillingProcess.this.purchase = purchase;
                productID = purchase.getSku();
                transactionID = purchase.getOrderId();
                transactionToken = purchase.getToken();
                flowHandler.sendEmptyMessage(TransctionFlow.MSG_VERIFY.ordinal());
            }
        }
    };

    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.i(TAG, "consumeFinishedListener");

            if (CONST.DEBUG) {
                Log.d(TAG, "result :" + result);
            }

            if (result.isSuccess()) {
                completeTrasaction();
            } else {
                showErrorMsg("", result.getMessage());
            }
        }
    };

    /**
     * Clears the persisted order first so that later runs do not replay it. It then tracks the
     * purchase and reports success, and shows a restore notice only when the transaction was a
     * replay.
     */
    private void completeTrasaction() {
        clearOrder();
        trackPurchase();
        flowHandler.sendEmptyMessage(TransctionFlow.MSG_SUCCESS.ordinal());

        if(redoPrevious){
            showErrorMsg("", Utilities.getString(activity, "billing_restore_transaction_successfully"));
        }
    }

    /**
     * Queries SKU details synchronously for productID, passing the same list as both item and
     * subscription SKUs. The price and currency code are forwarded to AppLaunch.
     */
    private void trackPurchase() {
        List<String> items = new ArrayList<String>();
        items.add(productID);

        try {
            SkuDetails itemDetail = iabHelper.queryInventory(true, items, items).getSkuDetails(productID);
            String price = itemDetail.getPrice();
            String currencyCode = itemDetail.getPriceCurrencyCode();
            AppLaunch.getInstance(activity).trackPurchase(activity, productID, price, currencyCode);

            if (isTraceEnable) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The same price string is sent as both price and revenue.
                params.put("af_price", price);
                params.put("af_revenue", price);

                AppLaunch.getInstance(activity).trackCustomEvent(activity, eventName, params, null);
            }
        } catch (IabException e) {
            // Only IabException is caught; in that case the purchase is already reported as
            // successful, and only the tracking is skipped.
            Toast.makeText(activity, "Analysis error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts MSG_FAILED first, which closes the progress dialog and calls Fail, and then shows the
     * message dialog on the UI thread.
     */
    private void showErrorMsg(final String errorCode, final String errorMessage) {
        flowHandler.sendEmptyMessage(TransctionFlow.MSG_FAILED.ordinal());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = errorMessage;

                // A non-empty code is appended. For example, errorMessage "Timeout" with errorCode
                // "408" becomes "Timeout(Code:408)"; an empty code leaves the message unchanged.
                if (!"".equals(errorCode)) {
                    msg = String.format("%1$s(Code:%2$s)", errorMessage, errorCode);
                }

                // The builder is created on first use and reused for later messages.
                if (messageDialogBuilder == null) {
                    messageDialogBuilder = new MessageDialogBuilder(activity);
                }

                messageDialog = messageDialogBuilder.setMessage(msg).build().show();
            }
        });
    }

    /**
     * Writes the four values that the inventory replay path reads back through loadOrder and that
     * clearOrder removes.
     */
    private void saveOrder() {
        Storage.getInstance().saveData(activity, "KEY_OF_ORDER_ID", orderID);
        Storage.getInstance().saveData(activity, "KEY_OF_SERVER_ID", serverID);
        Storage.getInstance().saveData(activity, "KEY_OF_ROLE_ID", roleID);
        Storage.getInstance().saveData(activity, "KEY_OF_EXTRA_INFO", extraInfo);
    }

    private String loadOrder(String key) {
        return Storage.getInstance().loadStringData(activity, key);
    }

    private void clearOrder() {
        Storage.getInstance().clear(activity, "KEY_OF_ORDER_ID");
        Storage.getInstance().clear(activity, "KEY_OF_SERVER_ID");
        Storage.getInstance().clear(activity, "KEY_OF_ROLE_ID");
        Storage.getInstance().clear(activity, "KEY_OF_EXTRA_INFO");
    }

    /**
     * Created once, made non-cancelable, and shown only if it is not already visible, so repeated
     * calls do not stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity, Utilities.getStyleID(activity, "CommProgressDialog"));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Executing purchase procedure");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // progressDialog stays null until the first showProgressDialog call, so early failures
        // must skip dismissal.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
