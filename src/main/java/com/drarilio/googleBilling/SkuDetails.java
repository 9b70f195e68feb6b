/*
 * Parses one product's JSON text once, in the constructor, into three text fields that the getters
 * only hand back.
 */
package com.drarilio.googleBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as Play sells it, read from the JSON text Play answers.
 */
public class SkuDetails {

    private String sku;
    private String price;
    private String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        // optString answers "" for a missing key, so an absent productId, price or
        // price_currency_code leaves that field empty; only text that is not a JSON object throws.
        sku = details.optString("productId");
        price = details.optString("price");
        priceCurrencyCode = details.optString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
