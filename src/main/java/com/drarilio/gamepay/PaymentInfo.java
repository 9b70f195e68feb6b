/*
 * Holds every field of the current purchase in one shared instance. GamePay.pay writes the game's
 * fields through setProduct, and later steps fill the order URL, order id, web view URL, verify
 * URL and transaction id through their setters. FETGamePay and TWMGamePay read the order id and
 * price from here, and TWMGamePay writes the transaction id back. Every field starts as "" and
 * holds null only if a caller passes null.
 */
package com.drarilio.gamepay;

/**
 * The purchase under way: what the game asked for (through GamePay) and the order the server made for it.
 */
public class PaymentInfo {

    private static PaymentInfo instance;

    private String serverId = "";
    private String roleId = "";
    private String productId = "";
    private String contentId = "";
    private String productPrice = "";
    private String orderUrl = "";
    private String orderId = "";
    private String webViewUrl = "";
    private String verifyUrl = "";
    private String transactionId = "";

    public static synchronized PaymentInfo getInstance() {
        if (instance == null) {
            instance = new PaymentInfo();
        }
        return instance;
    }

    /** Starts a new purchase: the game's product, and no order or transaction yet. */
    public void setProduct(String serverId, String roleId, String productId, String contentId, String productPrice) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.productId = productId;
        this.contentId = contentId;
        this.productPrice = productPrice;
        // orderUrl, webViewUrl and verifyUrl stay across purchases; only the order id and
        // transaction id are reset, so the last purchase's order and transaction do not carry over
        // to this one.
        orderId = "";
        transactionId = "";
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getProductId() {
        return productId;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * The content id is the only product field with its own setter, so it can change after
     * setProduct.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
