/*
 * Filled by IabHelper through the package-private add methods and read by sku afterwards. A later
 * add for the same sku replaces the earlier one, and the linked maps keep insertion order.
 */
package com.drarilio.googleBilling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: the products' details and the purchases owned, by sku.
 */
public class Inventory {

    private Map<String, SkuDetails> skuMap = new LinkedHashMap<String, SkuDetails>();
    private Map<String, Purchase> purchaseMap = new LinkedHashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        // Answers null for a sku whose details were not queried.
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        // Builds a new list on every call, so callers may change it without touching the
        // inventory.
        return new ArrayList<String>(purchaseMap.keySet());
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
