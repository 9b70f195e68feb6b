/*
 * Opens the payment page for a user and later hands the payment outcome to a listener.
 * showBillingPage registers this object with BillingPage as the BillingResult it reports to, then
 * starts the page for a result; NotifyTXID stores the transaction id in the static orderId.
 * getPayResult reads the static BillingPage.orderStatus on a background thread, turns it into a
 * PaymentResult and passes it to the listener from setBillingResultListener, so the listener must
 * be set before getPayResult runs. orderId and orderStatus are static, so every instance shares
 * them.
 */
package com.lorbemex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorbemex.payment.BillingPage;
import com.lorbemex.payment.BillingResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UjetBilling implements BillingResult
{
    private Activity activity;
    private UjetUser.User user;
    private String appId,purchaseId,orderInfo;
    /**
     * The host activity's onActivityResult receives 99 as the request code when the billing page
     * closes.
     */
    private final int DoPayRequestCode = 99;
    private BillingResultListener result;
    /**
     * Holds the most recent txid from any instance; getPayResult reports it when the order status
     * is missing and in the new billing process.
     */
    static public String orderId;



    public UjetBilling(Activity activity,UjetUser.User user,String appId,String purchaseId)
    {
        this.activity=activity;
        this.user=user;
        this.appId=appId;
        this.purchaseId=purchaseId;
    }
    /**
     * Only this constructor sets orderInfo; with the four-argument one the "orderInfo" extra is
     * null.
     */
    public UjetBilling(Activity activity,UjetUser.User user,String appId,String purchaseId, String orderInfo)
    {
        this.activity=activity;
        this.user=user;
        this.appId=appId;
        this.purchaseId=purchaseId;
        this.orderInfo=orderInfo;
    }

    public void showBillingPage() {

        Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "儲值", null);

        // Registration comes before the page starts, so the page already has this object to report
        // to.
        BillingPage.RegisterBilling(this);

        Intent intent = new Intent();
        intent.setClass(activity, BillingPage.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", user.UserName);
        bundle.putString("appId", appId);
        // The amount extra is always 0 from this method.
        bundle.putInt("amount", 0);
        bundle.putString("purchaseId", purchaseId);
        bundle.putString("orderInfo", orderInfo);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, DoPayRequestCode);


    }


    @Override
    public void onError(int ErrorCode, String Des) {

    }

    @Override
    public void NotifyTXID(String txid) {
        orderId=txid;
    }


    /**
     * status holds one of the Status codes or, in the old billing process, the server's status
     * value copied as it is.
     */
    public static class PaymentResult
    {
        public static class Status
        {
            public static final int FAIL     = -1;
            public static final int UNFINISHED   = 0;
            public static final int PAY_SUCCESS = 1;
        }

        public String txid;
        public int status;
        public String resultMessage;
        public int amount;

        private void setResult(String txid, int status, String resultMessage, int amount)
        {

            this.txid = txid;
            this.status = status;
            this.resultMessage = resultMessage;
            this.amount = amount;
        }
    }

    public void setBillingResultListener(BillingResultListener listener)
    {
        this.result=listener;
    }


    /**
     * The listener is called on the worker thread, not the UI thread, so it must post any view
     * changes to the main thread.
     */
    public void getPayResult()
    {

        final PaymentResult pay = new PaymentResult();
        Log.d("trace","MyPayTXID = "+orderId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject order = BillingPage.orderStatus;
                if (order == null) {
                    // No stored order gives txid = orderId, status -1 (FAIL), "fail", amount 0.
                    pay.setResult(orderId, -1, "fail", 0);
                } else {
                    Log.d("trace", order.toString());
                    try {
                        int status = order.getInt("status");

                        // Old process copies txid, message and amount from the JSON, turning an
                        // empty txErrMessage into "unfinished"; new process keeps orderId and
                        // amount 0 and maps status 1 to "succeed" and anything else to "fail".
                        if (!CONST.IS_USE_NEW_BILLING_PROCESS) {
                            String txid = order.getString("orderId");
                            String msg = order.getString("txErrMessage");
                            int amount = order.getInt("amount");

                            if (msg.equals("")) msg = "unfinished";

                            pay.setResult(txid, status, msg, amount);
                        }else {
                            if (status==1){
                                pay.setResult(orderId, status, "succeed", 0);
                            }else {
                                pay.setResult(orderId, status, "fail", 0);
                            }

                        }

                    } catch (JSONException e) {
                        // pay then keeps its defaults (txid null, status 0, message null, amount
                        // 0) and is still delivered.
                        e.printStackTrace();
                    }
                }

                result.onBillingResult(pay);
                // Cleared after delivery, so a second call with no new order reports status -1.
                BillingPage.orderStatus = null;
            }
        }).start();



    }

}
