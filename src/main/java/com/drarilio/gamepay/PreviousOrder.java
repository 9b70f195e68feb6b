/*
 * Persists one order at a time under six fixed keys in a SharedPreferences supplied from outside.
 * storePreviousOrder writes all six together, the getters read each back with a default, and
 * clearPreviousOrder removes all six. setSharedPreferences must be called before any other method,
 * because each one uses that field, which starts null. A second store overwrites the first, so
 * only the latest order is kept.
 */
package com.drarilio.gamepay;

import android.content.SharedPreferences;

/**
 * The last paid order, kept in the SDK's preferences until a later purchase has verified it
 * again, so that an order paid but not verified is verified on the next purchase.
 */
public class PreviousOrder {

    private static final String KEY_USER_ID = "gamepay_previous_user_id";
    private static final String KEY_ACCOUNT = "gamepay_previous_account";
    private static final String KEY_ORDER_ID = "gamepay_previous_order_id";
    private static final String KEY_ORDER_INFO = "gamepay_previous_order_info";
    private static final String KEY_TRANSACTION_ID = "gamepay_previous_transaction_id";
    private static final String KEY_VERIFY_URL = "gamepay_previous_verify_url";

    private static PreviousOrder instance;
    private SharedPreferences sharedPreferences;

    public static synchronized PreviousOrder getInstance() {
        if (instance == null) {
            instance = new PreviousOrder();
        }
        return instance;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void storePreviousOrder(int userId, String account, String orderId, String orderInfo, String transactionId, String verifyUrl) {
        // commit writes synchronously, so the order is saved before this returns even if the
        // process ends right after; its boolean result is ignored.
        sharedPreferences.edit()
                .putInt(KEY_USER_ID, userId)
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_ORDER_ID, orderId)
                .putString(KEY_ORDER_INFO, orderInfo)
                .putString(KEY_TRANSACTION_ID, transactionId)
                .putString(KEY_VERIFY_URL, verifyUrl)
                .commit();
    }

    /** The stored order's id, "0" when there is none. */
    public String getPreviousOrderId() {
        return sharedPreferences.getString(KEY_ORDER_ID, "0");
    }

    public int getUserId() {
        // Reads 0 when nothing is stored.
        return sharedPreferences.getInt(KEY_USER_ID, 0);
    }

    public String getAccount() {
        return sharedPreferences.getString(KEY_ACCOUNT, "");
    }

    public String getPreviousOrderInfo() {
        return sharedPreferences.getString(KEY_ORDER_INFO, "");
    }

    public String getPreviousTransactionId() {
        return sharedPreferences.getString(KEY_TRANSACTION_ID, "");
    }

    public String getPreviousVerifyUrl() {
        return sharedPreferences.getString(KEY_VERIFY_URL, "");
    }

    public void clearPreviousOrder() {
        // Removes the keys instead of writing empty values, so the getters fall back to their
        // defaults, for example "0" for the order id.
        sharedPreferences.edit()
                .remove(KEY_USER_ID)
                .remove(KEY_ACCOUNT)
                .remove(KEY_ORDER_ID)
                .remove(KEY_ORDER_INFO)
                .remove(KEY_TRANSACTION_ID)
                .remove(KEY_VERIFY_URL)
                .commit();
    }
}
