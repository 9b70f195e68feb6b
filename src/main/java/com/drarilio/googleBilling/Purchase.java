/*
 * Reads the order id, sku and token out of the signed JSON at construction; neither the raw data
 * nor the signature is kept.
 */
package com.drarilio.googleBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data Play signed.
 */
public class Purchase {

    private String itemType;
    private String orderId;
    private String sku;
    private String token;

    public Purchase(String itemType, String purchaseData) throws JSONException {
        // Throws JSONException only when the text is not a JSON object; missing fields become ""
        // through optString, so data without purchaseToken gives an empty token.
        JSONObject purchase = new JSONObject(purchaseData);
        this.itemType = itemType;
        orderId = purchase.optString("orderId");
        sku = purchase.optString("productId");
        token = purchase.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
