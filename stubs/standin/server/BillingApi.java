/*
 * Stand-in for the payment server's Google Play calls (CONST.BILLING_*_FOR_NEW), which
 * ConnectEngine POSTs as JSON bodies:
 * /iab/getIABSetting/ answers the app's public key for Play's signatures (the one the Play
 * stand-in signs with) and the products sold, /igb/getGoogleOrder/ issues an order for a user and
 * an amount, and /receipt/GoogleCheckout2/ verifies a purchase only against an order it issued,
 * for that order's user and for a listed product of the order's amount, and only a purchase the Play
 * stand-in made and still holds for that token and product. Orders are kept in memory.
 * Answers are JSON with "code" 0, or an error code and a "message".
 */
package standin.server;

import com.android.vending.billing.InAppBillingService;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingApi implements StandInServer.Api {

    /** The products sold: product id, subscription flag, price. */
    private static final String[][] ITEMS = {{"gem_30", "0", "30"}, {"gem_90", "0", "90"}};

    /** Every order issued, by order id: its request, then "status" paid and the purchase verified. */
    public static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = new JSONObject(body);
        if (path.equals("/iab/getIABSetting/")) {
            JSONArray items = new JSONArray();
            for (String[] item : ITEMS) {
                items.put(new JSONObject().put("productid", item[0]).put("subscription", item[1]).put("price", item[2]));
            }
            return ok(new JSONObject().put("pubkey", InAppBillingService.PUBLIC_KEY).put("itemList", items));
        } else if (path.equals("/igb/getGoogleOrder/")) {
            return createOrder(in);
        } else if (path.equals("/receipt/GoogleCheckout2/")) {
            return verify(in);
        }
        return new StandInServer.Answer(404, "text/plain", new byte[0]);
    }

    private static synchronized StandInServer.Answer createOrder(JSONObject in) throws Exception {
        if (in.optString("userid").isEmpty() || amount(in.optString("amount")) == null) {
            return error(1001, "The order needs a user and an amount.");
        }
        String orderId = String.format("GO%06d", orders.size() + 1);
        orders.put(orderId, new JSONObject(in.toString()).put("orderid", orderId).put("status", "created"));
        return ok(new JSONObject().put("orderid", orderId));
    }

    private static synchronized StandInServer.Answer verify(JSONObject in) throws Exception {
        JSONObject order = orders.get(in.optString("orderid"));
        if (order == null) {
            return error(2001, "No such order.");
        }
        if (!order.getString("userid").equals(in.optString("userid"))) {
            return error(2002, "The order belongs to another user.");
        }
        String[] item = null;
        for (String[] listed : ITEMS) {
            item = listed[0].equals(in.optString("productid")) ? listed : item;
        }
        if (item == null || amount(item[2]).compareTo(amount(order.getString("amount"))) != 0) {
            return error(2003, "The product does not match the order.");
        }
        if (!InAppBillingService.holds(in.optString("token"), in.optString("productid"))) {
            return error(2004, "Google Play holds no such purchase.");
        }
        for (String key : new String[] {"productid", "transactionid", "token", "serverid", "roleid", "extrainfo"}) {
            order.put(key, in.optString(key));
        }
        order.put("status", "paid");
        return ok(new JSONObject().put("orderid", order.getString("orderid")));
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static StandInServer.Answer ok(JSONObject answer) throws Exception {
        return StandInServer.Answer.text(answer.put("code", 0).toString());
    }

    private static StandInServer.Answer error(int code, String message) throws Exception {
        return StandInServer.Answer.text(new JSONObject().put("code", code).put("message", message).toString());
    }
}
