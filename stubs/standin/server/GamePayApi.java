/*
 * Stand-in for the game-pay server GamePayProcess, WebViewGamePay and the carrier ways talk to:
 * the pay-way list (/igb/third_party_item), each way's picture, order creation, the web pay page
 * and order verification, all under /igb/third_party. Orders are kept in memory.
 * The web pay page answers unpaid: its Pay button answers '0' as Cancel does, unless a test has
 * called payNext(), which lets the next page served alone pay its order. Verification accepts only
 * an order a pay way recorded as paid: that web page's, or a carrier stand-in's paid charge (paid()).
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GamePayApi implements StandInServer.Api {

    private static final String BASE = "http://pay.example/igb/third_party";

    /** The pay ways offered: name (the order's channel), type, and the colour of the picture. */
    private static final String[][] PAY_WAYS = {{"WebPay", "WEB", "3366cc"}, {"TWM", "TWM", "ee7700"}, {"FET", "FET", "009944"}};

    /** One order, as created and verified. */
    public static final class Order {
        public final String account;
        public final String appId;
        public final String contentId;
        public final String amount;
        public final String channel;
        public int verifications;
        public String transactionId;
        public boolean paid;

        Order(String account, String appId, String contentId, String amount, String channel) {
            this.account = account;
            this.appId = appId;
            this.contentId = contentId;
            this.amount = amount;
            this.channel = channel;
        }
    }

    /** Every order made, by order id, in the order made. */
    public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();

    private static boolean payNext;

    /** Lets the next web payment be paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean pays = payNext;
        payNext = false;
        return pays;
    }

    /** Records that a pay way was paid for this order. */
    public static void paid(String orderId) {
        synchronized (orders) {
            Order order = orders.get(orderId);
            if (order != null) {
                order.paid = true;
            }
        }
    }

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> params, String body) throws Exception {
        if (path.equals("/igb/third_party_item")) {
            return payWays(params);
        } else if (path.startsWith("/igb/third_party_icon/")) {
            return picture(path.substring(path.lastIndexOf('/') + 1));
        } else if (path.equals("/igb/third_party_order")) {
            return createOrder(params);
        } else if (path.equals("/igb/third_party_web")) {
            return webPage(params);
        } else if (path.equals("/igb/third_party_verify")) {
            return verify(params);
        }
        return new StandInServer.Answer(404, "text/plain", new byte[0]);
    }

    private StandInServer.Answer payWays(Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        if (blank(params.get("appid"))) {
            return json(answer.put("code", -1).put("desc", "appid missing"));
        }
        JSONArray item = new JSONArray();
        for (String[] way : PAY_WAYS) {
            item.put(new JSONObject().put("name", way[0]).put("type", way[1])
                    .put("icon", BASE + "_icon/" + way[1].toLowerCase() + ".png").put("orderUrl", BASE + "_order"));
        }
        return json(answer.put("code", 1).put("item", item));
    }

    /** A plain PNG in the pay way's colour. */
    private StandInServer.Answer picture(String fileName) throws Exception {
        for (String[] way : PAY_WAYS) {
            if (fileName.equals(way[1].toLowerCase() + ".png")) {
                BufferedImage image = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 96; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, Integer.parseInt(way[2], 16));
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new StandInServer.Answer(200, "image/png", out.toByteArray());
            }
        }
        return new StandInServer.Answer(404, "text/plain", new byte[0]);
    }

    private StandInServer.Answer createOrder(Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        String channel = params.get("channel");
        boolean known = false;
        for (String[] way : PAY_WAYS) {
            known |= way[0].equals(channel);
        }
        if (blank(params.get("account")) || blank(params.get("appid")) || blank(params.get("amount"))) {
            return json(answer.put("code", -2).put("desc", "account, appid and amount are needed"));
        } else if (!known) {
            return json(answer.put("code", -3).put("desc", "unknown pay way " + channel));
        }
        String orderId;
        synchronized (orders) {
            orderId = "GP" + (orders.size() + 1);
            orders.put(orderId, new Order(params.get("account"), params.get("appid"), params.get("contentid"), params.get("amount"), channel));
        }
        return json(answer.put("code", 1).put("orderid", orderId).put("contentid", params.get("contentid"))
                .put("webview", BASE + "_web").put("resultUrl", BASE + "_verify"));
    }

    /** The web pay page for a posted order: its buttons answer through the app's "drarilioBilling" interface. */
    private StandInServer.Answer webPage(Map<String, String> params) {
        String orderId = String.valueOf(params.get("orderid")).replaceAll("[^A-Za-z0-9]", "");
        Order order = orders.get(orderId);
        String text = order == null ? "No such order" : "Order " + orderId + ": " + order.amount.replaceAll("[^0-9.]", "");
        boolean pays = order != null && takePayNext();
        if (pays) {
            paid(orderId);
        }
        return new StandInServer.Answer(200, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p>"
                + "<button onclick=\"drarilioBilling.result('" + (pays ? "1" : "0") + "','" + orderId + "')\">Pay</button>"
                + "<button onclick=\"drarilioBilling.result('0','" + orderId + "')\">Cancel</button></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Verifies a paid order of this account and app; an order verified before verifies again. */
    private StandInServer.Answer verify(Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (orders) {
            Order order = orders.get(params.get("orderid"));
            if (order == null || !order.account.equals(params.get("account")) || !order.appId.equals(params.get("appid"))) {
                return json(answer.put("code", -4).put("desc", "no such order"));
            }
            if (!order.paid) {
                return json(answer.put("code", -5).put("desc", "order not paid"));
            }
            order.verifications++;
            order.transactionId = params.get("txid");
        }
        return json(answer.put("code", 1).put("orderid", params.get("orderid")));
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static StandInServer.Answer json(JSONObject answer) {
        return StandInServer.Answer.text(answer.toString());
    }
}
