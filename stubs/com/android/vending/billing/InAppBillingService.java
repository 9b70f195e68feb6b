/*
 * Stand-in for Google Play's in-app billing service: the Play Store app IabHelper talks to, and its
 * purchase screen. It sells the app's products (CATALOG), keeps the purchases each app owns in
 * memory and signs each purchase's data (SHA1withRSA) with the app's key pair; the public half,
 * PUBLIC_KEY (Base64 X.509), is the one the payment server hands out. The pair is a fixed test
 * key made for this stand-in, so the server's copy matches in whatever class loader runs it.
 * It answers unpaid: nothing is owned, and a purchase the player confirms is declined (ERROR),
 * unless a test has called payNextPurchase() (the next confirmed purchase alone completes) or
 * own() (the app owns an unconsumed purchase). A test plays the player: confirm(buyIntent) is
 * pressing Buy on the screen the buy intent opens (its answer comes back with RESULT_OK);
 * backing out is RESULT_CANCELED with no data. reset() forgets all of it. Answers carry Play's
 * response codes. holds() is what the payment server stand-in asks Play before it verifies a purchase.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The app's public key, as the Play Console shows it. */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs1leiYC6vMQ+9TUMJ2fyeTHTOqIxiGlxCSjqq3BE6bj2"
            + "uOhNa0JiajtPYHihT+IgLgxVryefSWoz+sn7HlNiVPIsySBtG4IA9Rlu4W0mSS222GDyxqp+/Bj8uKrmq3g27Py4"
            + "TDMrcecJsf1CakrCqIvw3mShrZqSGN6cWnNUFRhFHzAFZn36yhBhamDgjPkz92fJRgHAlZcw7RxUl00lLL7Y/nOq"
            + "wgIBW51qj138T+s2Uk3IkUxKoZJ63g9Ejec/JTQ4pVMuYyjzatrwicpbGXKcFVtgPYymkNx7321t2GRHDH+uQhvH"
            + "OiIJVyaO/lEV+82LE4GNl/HNBczpsd4FVQIDAQAB";

    private static final String PRIVATE_KEY = "MIIEjhMQAYBYHhqadbvE2n7KLXGUHNCMANcgcrDoSdGEFxCQFNVjVE5HtQk6pX95TKgxE/X6AlL6svLMdPUPAHkt"
            + "cETpkIn28J2uVeEbM01lyBAV2nSpWOTiT11MouH1ykekF4BM5yxVMN3ezrF5ET9mnYTUJsrMBEXAua11TUx4ikfi"
            + "eDbs/HeAQnrs6uel/WAlSnJfh/XhVHThkpUQ7zafg2TNXKCtYJDvukdWFOQbSEMA+VV1F6pJHpPOhpShWGIPMGHh"
            + "vtj+n2gSOcBmgTrDAuyK5tKYIobTIErqijqhQ1TG0u1eOHycKi5yEJAn4pYQnqqYoqfRG2A6ySgT6YaztS5XEArQ"
            + "f65CK0h7FxnOFc9+ZXO1sIfCxA7J7o3DvBwf8rAFXsOHUFNVtaKQQzfZ4uhI/R0mh4vN+4Eae5IlUXNl+AaelGQ/"
            + "YjkKcfpzBgeDmBv101SZ40PiF9tOA3oXBvsGOp8WS+gMeTe52uv9JIjzt+7uIfTLWl82JhRs92gfChvzMqDaE6To"
            + "Zm71cKuAhQm25dRAtQFrmEdY6Wyi9AYQEhZhyai9XEIhbjdly2EHiImrPNoIiNevNX0YUa+Lk01S0QEczB1yL0jj"
            + "U/y+mh/v8wFzq2+MuDPiujbWkoc5Vt+s6OsL1OeMGKeQOlnOvlkEb9y2JAMo6BbxVztR+8BRXB984sDAqdTOWMjl"
            + "s7H1wM55m0Vh7LIXD3/DBnaA+ob08p82mUBIoNNbvNBKaTZxvPlRorfgEkMj4jBYBage0bSqUs6SwQJj760U2rAU"
            + "mXG6iGTVXNi651aYMZKDae1UgcEST5cxK3bjv2FBP3RFIKydNwYwp8Z5c1PmQFCWdlJ6f0WO/e8nNyEoAZ3TVrJ+"
            + "uBUWc5jW0XIXIrwopT1pCms6AqpR1wmKDyysGYNn3IVBqIYOpjXuvwahLgQfCcqMD8+xCcQHUhU8qi4CVF+pgmZS"
            + "yq5EVtiJMOOazjxCYIdDHNOngj9naUQyKFRjt0r96bSrrpf46bt/eBZNpIZpT13o3CPEeIs4WeE2cjB1JUoAW43M"
            + "49xR+oZCTgFBpgqk7NjD1qYumwxx2YCuUMhQ3HkqzHSYsTX/0o3r88Lu9VpaNA0DTHIcxeuWz9RiKbO9i6ILcofC"
            + "+EPi0toc08Up1c3NTLlMSuQp7FNorJlTvUzdl8SUkV9FFv5kcEf70V0+fGkiXgf99OHGZplLM7aESPkGw8EEW767"
            + "+pgxPrhKBYtf9GucnnaPtJwYlaAyxASy8U9pLouXhQNVnRHEqkeF+0xT4Kpzp42GUR0vh9+zEwTfN1s4MvtwnnAd"
            + "TLZpmk8yOTEHIHWZjLNH4Cu6bR065WW9Nc4d3hD2C9mGu/opaxbb5T7FvVH8z0dp7aQZwRKhhquC/yzRKbFcvzUv"
            + "XyOeHc98aHS6cWJZMzNFX9L1lZdT1MrAO6xY9mevUlCWPPNiTq+WQBhkZaE10PkXJlqAmb4LnWvj+NCbpFX+TU8o"
            + "IlOJHAD9Eg7YGjPBJYfDNAj+SsTqkVoTeqNHF8EGG6AL9ZXQDvLgTZalowewz97MhbWEKzzCSKJ6QWFodDeHm+Gw"
            + "PVSm68sHS2DICsQ685JLho4DCCpfokRLKHtCV7yD";

    /** The app's products on Play: sku, type, price, currency. */
    private static final String[][] CATALOG = {
            {"gem_30", "inapp", "NT$30", "TWD"}, {"gem_90", "inapp", "NT$90", "TWD"}, {"gem_150", "inapp", "NT$150", "TWD"}};

    /** Owned purchases by token: package, type, sku, purchase data. */
    private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private static boolean payNext;
    private static int orders;

    /** Forgets every purchase and the permission to pay. */
    public static synchronized void reset() {
        owned.clear();
        payNext = false;
    }

    /** Lets the next purchase the player confirms complete. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Leaves the app owning an unconsumed purchase of sku. */
    public static synchronized void own(String packageName, String sku) {
        record(packageName, sku, "");
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** DETAILS_LIST: one JSON text per sku of that type that Play sells. */
    public static Bundle getSkuDetails(String packageName, String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<String>();
        // The same CATALOG answers for every packageName, which this stub ignores here; Play
        // returns the products of the app named.
        for (String sku : skus) {
            String[] item = item(sku);
            if (item != null && item[1].equals(type)) {
                details.add(new JSONObject(Map.of("productId", sku, "type", type, "price", item[2], "price_currency_code", item[3])).toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** BUY_INTENT opens the purchase screen for sku; refused for an unknown or owned sku. */
    public static synchronized Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        String[] item = item(sku);
        if (item == null || !item[1].equals(type)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        } else if (owns(packageName, sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
        } else {
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            // BUY_INTENT holds a plain Intent that a test hands to confirm; Play puts a
            // PendingIntent there, which the app starts to get the purchase screen's result.
            answer.putParcelable("BUY_INTENT", new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                    .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload));
        }
        return answer;
    }

    /** The purchase screen's answer when the player presses Buy. */
    public static synchronized Intent confirm(Intent buyIntent) {
        Intent data = new Intent();
        if (!payNext) {
            return data.putExtra("RESPONSE_CODE", RESULT_ERROR);
        }
        payNext = false;
        String purchaseData = record(buyIntent.getStringExtra("packageName"), buyIntent.getStringExtra("sku"),
                buyIntent.getStringExtra("developerPayload"));
        return data.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", sign(purchaseData));
    }

    /** The app's owned purchases of one type, each with its signature. */
    public static synchronized Bundle getPurchases(String packageName, String type) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(packageName) && purchase[1].equals(type)) {
                skus.add(purchase[2]);
                data.add(purchase[3]);
                signatures.add(sign(purchase[3]));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        // Every owned purchase comes in this one answer and never with an
        // INAPP_CONTINUATION_TOKEN; Play sets that token and splits the list when the app owns
        // very many purchases.
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** Whether an unconsumed purchase of sku is held under this token. */
    public static synchronized boolean holds(String purchaseToken, String sku) {
        String[] purchase = owned.get(purchaseToken);
        return purchase != null && purchase[2].equals(sku);
    }

    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        String[] purchase = owned.get(purchaseToken);
        if (purchase == null || !purchase[0].equals(packageName)) {
            return RESULT_ITEM_NOT_OWNED;
        }
        owned.remove(purchaseToken);
        return RESULT_OK;
    }

    private static String[] item(String sku) {
        for (String[] item : CATALOG) {
            if (item[0].equals(sku)) {
                return item;
            }
        }
        return null;
    }

    private static boolean owns(String packageName, String sku) {
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(packageName) && purchase[2].equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static String record(String packageName, String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", String.format("GPA.3300-%04d", ++orders)).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, new String[] {packageName, item(sku)[1], sku, purchase.toString()});
        return purchase.toString();
    }

    private static String sign(String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            signature.update(data.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
