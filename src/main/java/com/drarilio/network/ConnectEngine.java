/*
 * Builds each request from alternating name and value strings, runs it on a fresh thread and sorts
 * the answer into success or error by its code. The JSON text of the parameters is appended to the
 * URL after '?'. The singleton keeps the application context and one listener. connect copies both
 * at call time, so a later setOnCompleteListener affects only later calls. onSuccess names the
 * API, but onError does not say which call failed.
 */
package com.drarilio.network;

import android.content.Context;

import com.drarilio.login.Error;
import com.drarilio.login.OnConnectCompleteListener;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the payment server. Each call runs off the UI thread, POSTs its parameters as a JSON
 * body and answers the listener on that worker thread: onSuccess with the answer when its "code" is
 * 0, onError otherwise.
 */
public class ConnectEngine {

    public enum ErrorType {
        /** No answer came, or it was not JSON. */
        CONNECTION,
        /** The server refused the call. */
        SERVER
    }

    private static ConnectEngine instance;
    private Context context;
    private OnConnectCompleteListener onCompleteListener;

    public static synchronized ConnectEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectEngine();
        }
        // Each call replaces the stored context with the application context, so an Activity
        // passed in is not held.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The one listener every later answer goes to. */
    public void setOnCompleteListener(OnConnectCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /** The app's public key for Play's signatures ("pubkey") and its products ("itemList"). */
    public void getPaymentInfo(String type) {
        connect(APIList.API.GET_PAYMENT_INFO, "type", type);
    }

    /** A new order ("orderid") for the user and amount. */
    public void getPaymentOrderID(String userID, String amount, String currency, String type, String itemName, String memo) {
        connect(APIList.API.GET_PAYMENT_ORDER_ID, "userid", userID, "amount", amount, "currency", currency, "type", type,
                "itemname", itemName, "memo", memo);
    }

    /** Has the server check a Play purchase against the logged-in user's order. */
    public void verifyTransaction(String orderID, String serverID, String roleID, String productID, String transactionID,
                                  String transactionToken, String extraInfo) {
        // userid comes from DrariLioInfo, so with no user logged in it is sent empty.
        connect(APIList.API.VERIFY_TRANSACTION, "userid", DrariLioInfo.getInstance().getUserID(), "orderid", orderID,
                "serverid", serverID, "roleid", roleID, "productid", productID, "transactionid", transactionID,
                "token", transactionToken, "extrainfo", extraInfo);
    }

    private void connect(final APIList.API api, String... params) {
        final JSONObject body = new JSONObject();
        try {
            // Params come in pairs, name then value, so callers must pass an even count; e.g.
            // ("type", "x") gives {"type":"x"}.
            for (int i = 0; i < params.length; i += 2) {
                body.put(params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            // The failure becomes an unchecked exception on the caller's thread, before any thread
            // starts.
            throw new IllegalArgumentException(e);
        }
        final Context context = this.context;
        // Snapshot of the listener and context, so the worker uses the ones current when the call
        // was made.
        final OnConnectCompleteListener listener = onCompleteListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A '?' is added only when the URL does not already end in one; the JSON text then
                // follows it.
                String url = api.getUrl().endsWith("?") ? api.getUrl() : api.getUrl() + "?";
                String result = Utilities.executeHttpRequest(url + body, 1, 1);
                JSONObject answer;
                try {
                    // A null answer and an unparsable answer both end in the CONNECTION error.
                    answer = new JSONObject(result == null ? "" : result);
                } catch (JSONException e) {
                    // The listener runs on this worker thread, so it must post to the main thread
                    // before touching views.
                    listener.onError(ErrorType.CONNECTION, new Error("", Utilities.getString(context, "Connect_fail")));
                    return;
                }
                // A missing or non-numeric code reads as -1, so only an explicit 0 counts as
                // success; e.g. code 3 goes to onError with "3" and the server's message.
                if (answer.optInt("code", -1) == 0) {
                    listener.onSuccess(api, answer);
                } else {
                    listener.onError(ErrorType.SERVER, new Error(answer.optString("code"), answer.optString("message")));
                }
            }
        }).start();
    }
}
