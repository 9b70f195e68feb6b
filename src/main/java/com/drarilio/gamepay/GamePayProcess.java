/*
 * Runs one in-app purchase as a chain of steps on a main-thread Handler: each step does its work,
 * with network calls on a new thread, then posts the next status ordinal to billingHandler. The
 * normal path is: check that the account is linked, fetch the list of payment methods, make sure
 * every icon is cached in internal storage (download, write, read back), and show the list. When
 * the user taps a row, any stored unfinished order is verified first. Then the order is created,
 * paid through one of three channels, saved, and verified, and the result goes to
 * PurchaseCompleteListener. The parallel lists, the PaymentInfo and PreviousOrder singletons and
 * isRedoPreviousOrder are the state the steps share.
 */
package com.drarilio.gamepay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarilio.invite.OnCompleteListener;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.Utilities;
import com.lorbemex.payment.TieAccount;
import com.lorbemex.util.CustomProgressDialog;
import com.lorbemex.util.MessageDialogBuilder;
import com.lorbemex.util.Permission;
import com.lorbemex.util.ProcessEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that hosts the billing page for a single purchase. onCreate reads the app and user
 * identity and starts the chain with MSG_CHECK_ACCOUNT.
 */
public class GamePayProcess extends Activity {

    private RelativeLayout llBillingPage;
    /**
     * payWaNameList, orderUrlList, payWayList and picUrl are parallel lists filled in the same
     * order from the server's "item" array. Index i of each list describes the same payment
     * method, and a list row's view id is used as that index.
     */
    private LinkedList<String> payWaNameList;
    private LinkedList<String> orderUrlList;
    private LinkedList<String> payWayList;
    private LinkedList<String> picUrl;
    /**
     * Subset of picUrl whose icon file is not yet cached, in the same order. writePicture pairs
     * entry i here with entry i of pictureList.
     */
    private LinkedList<String> downloadPicUrl;
    /**
     * During a download this holds the fresh bitmaps in downloadPicUrl order. readPicture then
     * rebuilds it in picUrl order for the adapter.
     */
    private ArrayList<Bitmap> pictureList;
    /**
     * Set when a stored order exists. verifyTransaction then uses the PreviousOrder data and, on
     * success, moves on to create the new order instead of reporting success.
     */
    private boolean isRedoPreviousOrder;
    private CustomProgressDialog progressDialog;
    private MessageDialogBuilder messageDialogBuilder;
    private PurchaseCompleteListener purchaseCompleteListener;
    /**
     * Null until a row is tapped. onBackPressed resets it after closing the web view.
     */
    private enumPayWay payWay;
    /**
     * Sent as the channel parameter when the order is created.
     */
    private String payWaName;
    private String appId;
    private String userAccount;
    private int userId;
    private Activity activity;

    /**
     * Each constant's ordinal() travels as Message.what and is turned back into the constant with
     * values()[msg.what], so both sides always agree. The constants are listed roughly in the
     * order the flow visits them.
     */
    private enum enumTransctionStatus {
        MSG_CHECK_ACCOUNT, MSG_TIE_ACCOUNT, MSG_GET_PAYWAY_INFO, MSG_CHECK_PICTURE, MSG_READ_PICTURE,
        MSG_DOWNLOAD_PICTURE, MSG_WRITE_PICTURE, MSG_CREATE_LIST_VIEW,
        MSG_CREATE_ORDER, MSG_PURCHASE,
        MSG_VERIFY, MSG_SUCCESS, MSG_FAILED, MSG_CANCEL, MSG_UNFINISH
    }

    /**
     * FET and TWM are picked by matching the row tag with valueOf. Any other tag falls to WEBVIEW.
     */
    private enum enumPayWay {
        FET, TWM, WEBVIEW
    }

    /**
     * Built as a field while the activity is created on the main thread, so handleMessage runs on
     * that looper. Background threads post here, which is why dialogs and the list view are only
     * touched in these cases.
     */
    private Handler billingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (enumTransctionStatus.values()[msg.what]) {
                case MSG_CHECK_ACCOUNT:
                    // The progress dialog is shown before network steps and dismissed at steps
                    // that need user input or end the flow.
                    showProgressDialog();
                    checkAccount();
                    break;
                case MSG_TIE_ACCOUNT:
                    dismissProgressDialog();
                    // With no linked account the flow hands off to TieAccount with a null
                    // callback. No further status is posted, so the chain stops here with the page
                    // open.
                    new TieAccount(activity, userAccount, appId, null);
                    break;
                case MSG_GET_PAYWAY_INFO:
                    showProgressDialog();
                    getPayWayInfo();
                    break;
                case MSG_CHECK_PICTURE:
                    checkPicture();
                    break;
                case MSG_READ_PICTURE:
                    readPicture();
                    break;
                case MSG_DOWNLOAD_PICTURE:
                    downloadPicture();
                    break;
                case MSG_WRITE_PICTURE:
                    writePicture();
                    break;
                case MSG_CREATE_LIST_VIEW:
                    dismissProgressDialog();
                    createListView();
                    break;
                case MSG_CREATE_ORDER:
                    showProgressDialog();
                    createOrder();
                    break;
                case MSG_PURCHASE:
                    dismissProgressDialog();
                    executePayment();
                    break;
                case MSG_VERIFY:
                    showProgressDialog();
                    verifyTransaction();
                    break;
                case MSG_SUCCESS:
                    dismissProgressDialog();
                    // The listener is called with no null check, so GamePay must have it set
                    // before this activity starts.
                    purchaseCompleteListener.Sucess();
                    finish();
                    break;
                case MSG_FAILED:
                    // FAILED does not finish the activity itself. The dialog from showMsg finishes
                    // it when the user taps its button.
                    dismissProgressDialog();
                    purchaseCompleteListener.Fail();
                    if (msg.getData() != null) {
                        showMsg(msg.getData().getString("msg", ""));
                    }
                    break;
                case MSG_CANCEL:
                    dismissProgressDialog();
                    purchaseCompleteListener.Cancel();
                    finish();
                    break;
                case MSG_UNFINISH:
                    dismissProgressDialog();
                    purchaseCompleteListener.Unfinish();
                    finish();
                    break;
                default:
                    showMsg("Process interrupted");
                    break;
            }
        }
    };

    /**
     * Single funnel for payment outcomes from the channel objects, onActivityResult and
     * onRequestPermissionsResult. It turns each outcome into a handler status.
     */
    private GamePayNotifyListener gamePayNotifyListener = new GamePayNotifyListener() {
        @Override
        public void Notify(GamePayNotifyListener.NotifyStatus status) {
            if (status == GamePayNotifyListener.NotifyStatus.SUCCESS) {
                // The order is saved before verification, so a later purchase finds it through
                // checkPreviousOrder and verifies it first.
                saveOrder();
                sendHandlerMessage(enumTransctionStatus.MSG_VERIFY, null);
            } else if (status == GamePayNotifyListener.NotifyStatus.CANCEL) {
                // A cancelled payment leaves the billing page open.
            } else if (status == GamePayNotifyListener.NotifyStatus.ERROR) {
                sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_purchase_fail"));
            } else if (status == GamePayNotifyListener.NotifyStatus.UNFINISH) {
                sendHandlerMessage(enumTransctionStatus.MSG_UNFINISH, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous classes and background threads below can reach this activity.
        activity = this;
        appId = DrariLioInfo.getInstance().getAppId();
        userId = DrariLioInfo.getInstance().getUser().UserId;
        userAccount = DrariLioInfo.getInstance().getUser().UserName;
        purchaseCompleteListener = GamePay.getInstance().getListener();

        llBillingPage = (RelativeLayout) RelativeLayout.inflate(this, Utilities.getLayoutID(this, "drarilio_billing_page"), null);
        setContentView(llBillingPage);
        // Only the first status is posted here; every later step is chained from the previous one.
        sendHandlerMessage(enumTransctionStatus.MSG_CHECK_ACCOUNT, null);
    }

    /**
     * Receives the result of the payment activity started with request code 10001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 10001: OK with an "order_result" extra counts as success, OK without
        // it as an error, CANCELED as a cancel that leaves the page open, and -10001 as an error.
        // Any other result code is ignored.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getParcelableExtra("order_result") != null) {
                    gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.SUCCESS);
                } else {
                    gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.ERROR);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.CANCEL);
            } else if (resultCode == -10001) {
                gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.ERROR);
            }
        }
    }

    /**
     * The app id and account are Base64-encoded into the query, and the reply is read as a plain
     * integer. A reply that is not a number throws NumberFormatException, which the catch turns
     * into the disconnect failure.
     */
    private void checkAccount() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String baseAppId = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
                    String baseAccount = Base64.encodeToString(userAccount.getBytes("UTF-8"), Base64.DEFAULT);
                    String HttpResult = Utilities.executeHttpRequest("http://login.example/loginApi/login.php?type=16&account=" + baseAccount + "&app_id=" + baseAppId, 1,
                            1);

                    // For example, a reply of "2" gives 2, so the pay-way list is fetched. A reply
                    // of "0" leads to account linking.
                    int user_number = Integer.parseInt(HttpResult);
                    if (user_number > 0) {
                        sendHandlerMessage(enumTransctionStatus.MSG_GET_PAYWAY_INFO, null);
                    } else {
                        sendHandlerMessage(enumTransctionStatus.MSG_TIE_ACCOUNT, null);
                    }
                } catch (Exception e) {
                    Log.e(this.toString(), "Exception ：" + e.toString());
                    sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_check_account_disconnect"));
                }
            }
        }).start();
    }

    private void getPayWayInfo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String preUrl = "http://pay.example/igb/third_party_item";
                    String HttpResult = Utilities.executeHttpRequest(preUrl + "?appid=" + appId, 1, 1);
                    JSONObject jsonObject = new JSONObject(HttpResult);
                    // A missing code reads as -1, so only an explicit 1 counts as success.
                    int code = jsonObject.optInt("code", -1);

                    if (code == 1) {
                        // New lists on every call, so a repeat fetch replaces entries instead of
                        // appending to them.
                        payWaNameList = new LinkedList<String>();
                        payWayList = new LinkedList<String>();
                        picUrl = new LinkedList<String>();
                        orderUrlList = new LinkedList<String>();

                        JSONArray item = jsonObject.getJSONArray("item");
                        for (int index = 0; index < item.length(); index++) {
                            // optString gives "" for a missing key, so all four lists always grow
                            // together. An entry that is not an object makes optJSONObject return
                            // null, and the resulting exception lands in the catch.
                            JSONObject obj = item.optJSONObject(index);
                            payWaNameList.add(obj.optString("name"));
                            payWayList.add(obj.optString("type"));
                            picUrl.add(obj.optString("icon"));
                            orderUrlList.add(obj.optString("orderUrl"));
                        }
                        sendHandlerMessage(enumTransctionStatus.MSG_CHECK_PICTURE, null);
                    } else {
                        String msg = Utilities.getString(activity, "gamePay_get_payway_info_fail");
                        sendHandlerMessage(enumTransctionStatus.MSG_FAILED, msg);
                    }

                } catch (Exception e) {
                    // Any failure, including malformed JSON, reports the disconnect message.
                    String msg = Utilities.getString(activity, "gamePay_get_payway_info_disconnect");
                    sendHandlerMessage(enumTransctionStatus.MSG_FAILED, msg);
                }
            }
        }).start();
    }

    private void checkPicture() {
        downloadPicUrl = new LinkedList<>(picUrl);
        for (int index = picUrl.size() - 1; index > -1; index--) {
            String[] tempArray = picUrl.get(index).split("/");
            String fileName = tempArray[tempArray.length - 1];
            File file = new File(getFilesDir(), fileName);
            if (file.exists()) {
                downloadPicUrl.remove(index);
            }
        }

        // When every icon is already on disk, the download is skipped.
        if (downloadPicUrl.isEmpty()) {
            sendHandlerMessage(enumTransctionStatus.MSG_READ_PICTURE, null);
        } else {
            sendHandlerMessage(enumTransctionStatus.MSG_DOWNLOAD_PICTURE, null);
        }
    }

    /**
     * Runs on the main thread. ProcessEngine fills pictureList for the URLs in downloadPicUrl and
     * calls back through OnCompleteListener when it is done.
     */
    private void downloadPicture() {
        Toast.makeText(activity, "Downloading", Toast.LENGTH_SHORT).show();

        if (pictureList == null) {
            pictureList = new ArrayList<Bitmap>();
        }
        ProcessEngine.getInstance(activity).downloadPicture(downloadPicUrl, pictureList, downloadPicUrl.size(), new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Entries that came back null get the default drawable, so writePicture always has
                // a bitmap to compress.
                for (int index = 0; index < pictureList.size(); index++) {
                    if (pictureList.get(index) == null) {
                        Bitmap tempPic = BitmapFactory.decodeResource(getResources(), Utilities.getDrawableID(activity, "drarilio_gamepay_default"));
                        pictureList.set(index, tempPic);
                    }
                }
                sendHandlerMessage(enumTransctionStatus.MSG_WRITE_PICTURE, null);
            }
        });
    }

    /**
     * Saves bitmap i under the file name taken from downloadPicUrl i, which relies on both lists
     * sharing order and length. PNG is lossless, so the quality value 100 has no effect.
     */
    private void writePicture() {
        int index = 0;
        try {
            while (index < pictureList.size()) {
                String[] tempArray = downloadPicUrl.get(index).split("/");
                String fileName = tempArray[tempArray.length - 1];
                File file = new File(getFilesDir(), fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                pictureList.get(index).compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(this.toString(), "IOException : " + e.toString());
            sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_write_picture_fail"));
        }
        // Reading the files back afterwards puts pictureList in picUrl order, whichever icons were
        // downloaded.
        sendHandlerMessage(enumTransctionStatus.MSG_READ_PICTURE, null);
    }

    /**
     * The list is cleared first so it ends with exactly one entry per payment method, in picUrl
     * order. decodeStream returns null for a file it cannot decode, and that null is added as it
     * is. A missing file throws FileNotFoundException, which is an IOException.
     */
    private void readPicture() {
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        } else {
            pictureList.clear();
        }
        try {
            int index = 0;
            while (index < picUrl.size()) {
                String[] tempArray = picUrl.get(index).split("/");
                String fileName = tempArray[tempArray.length - 1];
                File file = new File(getFilesDir(), fileName);
                FileInputStream fileInputStream = new FileInputStream(file);
                Bitmap picture = BitmapFactory.decodeStream(fileInputStream, null, new BitmapFactory.Options());
                fileInputStream.close();
                pictureList.add(picture);
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(this.toString(), "IOException : " + e.toString());
            sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_read_picture_fail"));
        }
        sendHandlerMessage(enumTransctionStatus.MSG_CREATE_LIST_VIEW, null);
    }

    private void createListView() {
        // The click handler casts each row view's tag to the type string and uses its id as the
        // index into the parallel lists, so the adapter must set both.
        ListView listView = llBillingPage.findViewById(Utilities.getItemID(activity, "bp_lv_purchase_list"));
        listView.setAdapter(new GamePayAdapter(activity, pictureList, payWayList, onClickListener));
    }

    /**
     * A stored id of "0" means no order is pending. Otherwise the old order is verified first, and
     * verifyTransaction then continues to MSG_CREATE_ORDER.
     */
    private void checkPreviousOrder() {
        SharedPreferences sharedPreferences = getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
        PreviousOrder.getInstance().setSharedPreferences(sharedPreferences);
        String previousOrderId = PreviousOrder.getInstance().getPreviousOrderId();
        if (previousOrderId.equalsIgnoreCase("0")) {
            sendHandlerMessage(enumTransctionStatus.MSG_CREATE_ORDER, null);
        } else {
            isRedoPreviousOrder = true;
            sendHandlerMessage(enumTransctionStatus.MSG_VERIFY, null);
        }
    }

    private void createOrder() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    PaymentInfo paymentInfo = PaymentInfo.getInstance();
                    String orderUrl = paymentInfo.getOrderUrl();
                    // Built from the URL of the tapped row and the PaymentInfo fields; the values
                    // are appended as they are.
                    String url = orderUrl + "?account=" + userAccount + "&appid=" + appId + "&contentid=" + paymentInfo.getContentId()
                            + "&amount=" + paymentInfo.getProductPrice() + "&channel=" + payWaName;

                    String HttpResult = Utilities.executeHttpRequest(url, 1, 1);

                    JSONObject jsonObject = new JSONObject(HttpResult);
                    int code = jsonObject.optInt("code", -1);
                    // On success the order id, content id, web view URL and verify URL are stored
                    // in PaymentInfo, where executePayment, saveOrder and verifyTransaction read
                    // them.
                    if (code == 1) {
                        String orderId = jsonObject.optString("orderid");
                        paymentInfo.setOrderId(orderId);
                        String contentId = jsonObject.optString("contentid");
                        paymentInfo.setContentId(contentId);
                        String webViewUrl = jsonObject.optString("webview");
                        paymentInfo.setWebViewUrl(webViewUrl);
                        String verifyUrl = jsonObject.optString("resultUrl");
                        paymentInfo.setVerifyUrl(verifyUrl);
                        sendHandlerMessage(enumTransctionStatus.MSG_PURCHASE, null);
                    } else {
                        String desc = jsonObject.optString("desc", "");
                        // The format string receives desc first and code second, for example "out
                        // of stock" and 3.
                        String msg = String.format(Utilities.getString(activity, "gamePay_create_order_error"), desc, code);
                        sendHandlerMessage(enumTransctionStatus.MSG_FAILED, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(this.toString(), "JSONException : " + e.toString());
                    sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_create_order_disconnect"));
                }
            }
        }).start();
    }

    /**
     * Picks the channel from payWay. TWM checks READ_PHONE_STATE first, FET is started with only
     * the activity, and any other type opens a web view inside llBillingPage.
     */
    private void executePayment() {
        if (payWay == enumPayWay.TWM) {
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.READ_PHONE_STATE);

            // When checkPermission returns false, the TWM payment starts at once. Otherwise the
            // list from getPermissionList is requested with request code 0, and
            // onRequestPermissionsResult calls this method again.
            if (!Permission.getInstance().checkPermission(activity, permissionList)) {
                TWMGamePay TWMGamePay = new TWMGamePay(activity, gamePayNotifyListener);
                TWMGamePay.pay();
            } else {
                Permission.getInstance().requestPermissions(activity, Permission.getInstance().getPermissionList(), 0);
            }
        } else if (payWay == enumPayWay.FET) {
            FETGamePay FETGamePay = new FETGamePay(activity);
            FETGamePay.pay();
        } else {
            // Form data for the web view: app id, account, the order id set by createOrder, and
            // the price.
            String postData = "appid=" + appId + "&account=" + userAccount + "&orderid=" + PaymentInfo.getInstance().getOrderId() + "&amount=" + PaymentInfo.getInstance().getProductPrice();
            WebViewGamePay webViewGamePay = new WebViewGamePay(activity, gamePayNotifyListener);
            // The web view is added to llBillingPage, where onBackPressed later removes it as the
            // last child.
            webViewGamePay.createWebView(llBillingPage, "drarilioBilling").postUrl(postData);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An empty result, which arrives when the request is interrupted, is treated the same
            // as a denial and reported as ERROR.
            if (grantResults == null || grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(activity, "Permission is denied", Toast.LENGTH_SHORT).show();
                gamePayNotifyListener.Notify(GamePayNotifyListener.NotifyStatus.ERROR);
            } else {
                executePayment();
            }
        }
    }

    private void saveOrder() {
        PaymentInfo paymentInfo = PaymentInfo.getInstance();
        // orderInfo joins the ids with "|", for example server "s1", role "r9" and product "p3"
        // give "s1|r9|p3". verifyTransaction builds the same string.
        String orderInfo = paymentInfo.getServerId() + "|" + paymentInfo.getRoleId() + "|" + paymentInfo.getProductId();
        SharedPreferences sharedPreferences = getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
        PreviousOrder.getInstance().setSharedPreferences(sharedPreferences);
        PreviousOrder.getInstance().storePreviousOrder(userId, userAccount, paymentInfo.getOrderId(), orderInfo, paymentInfo.getTransactionId(), paymentInfo.getVerifyUrl());
    }

    private void verifyTransaction() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // These locals shadow the fields, so both sources (the stored order or the
                    // current purchase) feed one URL builder.
                    int userId;
                    String userAccount;
                    String orderId;
                    String orderInfo;
                    String transactionId;
                    String verifyUrl;

                    if (isRedoPreviousOrder) {
                        PreviousOrder previousOrder = PreviousOrder.getInstance();
                        userId = previousOrder.getUserId();
                        userAccount = previousOrder.getAccount();
                        orderId = previousOrder.getPreviousOrderId();
                        orderInfo = previousOrder.getPreviousOrderInfo();
                        transactionId = previousOrder.getPreviousTransactionId();
                        verifyUrl = previousOrder.getPreviousVerifyUrl();
                    } else {
                        PaymentInfo paymentInfo = PaymentInfo.getInstance();
                        userId = GamePayProcess.this.userId;
                        userAccount = GamePayProcess.this.userAccount;
                        orderId = paymentInfo.getOrderId();
                        orderInfo = paymentInfo.getServerId() + "|" + paymentInfo.getRoleId() + "|" + paymentInfo.getProductId();
                        transactionId = paymentInfo.getTransactionId();
                        verifyUrl = paymentInfo.getVerifyUrl();
                    }

                    String url = verifyUrl + "?uuid=" + userId + "&account=" + userAccount + "&appid=" + appId
                            + "&orderid=" + orderId + "&orderInfo=" + orderInfo + "&txid=" + transactionId;

                    String HttpResult = Utilities.executeHttpRequest(url, 1, 1);

                    JSONObject jsonObject = new JSONObject(HttpResult);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 1) {
                        // The old order is cleared and the flag reset before the user's new order
                        // is created, so the next verification reports normally.
                        if (isRedoPreviousOrder) {
                            isRedoPreviousOrder = false;
                            PreviousOrder.getInstance().clearPreviousOrder();
                            sendHandlerMessage(enumTransctionStatus.MSG_CREATE_ORDER, null);
                        } else {
                            sendHandlerMessage(enumTransctionStatus.MSG_SUCCESS, null);
                        }
                    } else {
                        // Any code other than 1, including a missing code (-1), fails with the
                        // server's desc and the code.
                        String desc = jsonObject.optString("desc", "");
                        String msg = String.format(Utilities.getString(activity, "gamePay_verify_error"), desc, code);
                        sendHandlerMessage(enumTransctionStatus.MSG_FAILED, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(this.toString(), "JSONException : " + e.toString());
                    sendHandlerMessage(enumTransctionStatus.MSG_FAILED, Utilities.getString(activity, "gamePay_verify_disconnect"));
                }
            }
        }).start();
    }

    /**
     * Can be called from any thread, because the Handler queues the message onto its own looper.
     * The text travels in a Bundle under "msg", which is the key the MSG_FAILED case reads.
     */
    private void sendHandlerMessage(enumTransctionStatus status, String msg) {
        if (msg != null) {
            Bundle data = new Bundle();
            data.putString("msg", msg);
            Message message = new Message();
            message.what = status.ordinal();
            message.setData(data);
            billingHandler.sendMessage(message);
        } else {
            billingHandler.sendEmptyMessage(status.ordinal());
        }
    }

    private void showProgressDialog() {
        // Created once and made non-cancelable, so the user cannot dismiss it while a network step
        // runs. The isShowing check keeps repeated calls along the chain from showing it again.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity, Utilities.getStyleID(activity, "CommProgressDialog"));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Posted to the UI thread. The dialog button finishes the activity, and if building the dialog
     * throws, the activity finishes anyway.
     */
    private void showMsg(final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (messageDialogBuilder == null) {
                        messageDialogBuilder = new MessageDialogBuilder(activity);
                    }
                    messageDialogBuilder.setMessage(msg).setOnclickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finish();
                                }
                            }).build().show();
                } catch (Exception e) {
                    Log.e(this.toString(), "showMsg : Exception =>" + e.toString());
                    activity.finish();
                }
            }
        });
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag decides the channel: "TWM" and "FET" in any case, and everything else goes
            // to WEBVIEW.
            String tag = (String) v.getTag();
            if (tag.equalsIgnoreCase("TWM") || tag.equalsIgnoreCase("FET")) {
                payWay = enumPayWay.valueOf(tag);
            } else {
                payWay = enumPayWay.WEBVIEW;
            }
            // The row view id is used as the index into the parallel lists filled by
            // getPayWayInfo.
            int index = v.getId();
            PaymentInfo.getInstance().setOrderUrl(orderUrlList.get(index));
            payWaName = payWaNameList.get(index);

            // Goes through checkPreviousOrder rather than straight to createOrder, so a pending
            // order is always verified first.
            checkPreviousOrder();

        }
    };

    @Override
    public void onBackPressed() {
        // While the web view is shown, back removes the last child of the billing page and clears
        // payWay, so the next back press cancels the purchase.
        if (payWay == enumPayWay.WEBVIEW) {
            llBillingPage.removeViewAt(llBillingPage.getChildCount() - 1);
            payWay = null;
        } else {
            // Goes straight to the handler so the listener's Cancel runs and the activity
            // finishes.
            billingHandler.sendEmptyMessage(enumTransctionStatus.MSG_CANCEL.ordinal());
        }
    }

    /**
     * Only calls the superclass; background threads and the handler are not stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
