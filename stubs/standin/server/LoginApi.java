/*
 * Stand-in for the SDK server's account service: /loginApi/ujetLogin.php (ConnectUjetServer), the
 * same service under GamePayProcess's /loginApi/login.php, the activity list
 * (/loginApi/ujetActivityApi.php), push registration (/pushmessage/set) and the pictures its
 * answers name (/images/). Keeps accounts, credits and ties in memory and answers each call from
 * its input. Values arrive Base64 (with line ends) and go back Base64 where the callers decode them.
 * What has no input (background picture, announcement/ad switch, activity list, pictures) sits in
 * static fields a test may set.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginApi implements StandInServer.Api {

    /** The SDK background picture (type 17). */
    public static volatile String backgroundUrl = "http://www.gamesdk.example/images/sdk_bg.png";
    /** The announcement/ad answer (type 18). */
    public static volatile int adSwitch = 0;
    public static volatile String adAppId = "";
    public static volatile String adSignature = "";
    public static volatile int postSwitch = 0;
    public static volatile String postValue = "";
    public static volatile String postTitle = "";
    public static volatile int debug = 1;
    /** The activity list: each entry is {info, image_url}. */
    public static final List<String[]> ACTIVITIES = new CopyOnWriteArrayList<String[]>();
    /** Pictures served under /images/, by file name. */
    public static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<String, byte[]>(Map.of("sdk_bg.png",
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOwyZtHEmIY1TCqYfhqAAD+a0gQXgVBugAAAABJRU5ErkJggg==")));
    /** Push registrations: "account appid" -> token. */
    public static final Map<String, String> PUSH_TOKENS = new ConcurrentHashMap<String, String>();

    /** One member account. */
    private static final class Account {
        final int id;
        String name;
        String password;
        String mail = "";
        String phone = "";
        int credits;
        int tieType; // 0: own account and password; 1: guest; 2: Facebook or Google+ member
        String tieAccount = "";
        boolean facebook;
        boolean gplus;

        Account(int id) {
            this.id = id;
        }
    }

    /** Accounts by account name, tied account name and Facebook/Google+ id. */
    private static final Map<String, Account> byName = new HashMap<String, Account>();
    /** Guests by device id. */
    private static final Map<String, Account> byDevice = new HashMap<String, Account>();
    private static int nextId = 1001;

    /** Sets an account's credits (what a purchase adds); false when no such account. */
    public static synchronized boolean setCredits(String name, int credits) {
        Account a = byName.get(name);
        if (a != null) {
            a.credits = credits;
        }
        return a != null;
    }

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> params, String body) throws Exception {
        if (path.startsWith("/images/")) {
            byte[] image = IMAGES.get(path.substring("/images/".length()));
            return image == null ? new StandInServer.Answer(404, "text/plain", new byte[0])
                    : new StandInServer.Answer(200, "image/png", image);
        }
        if (path.startsWith("/pushmessage/")) {
            if (params.getOrDefault("token", "").isEmpty()) {
                return reply(1, "No registration token");
            }
            PUSH_TOKENS.put(params.get("account") + " " + params.get("appid"), params.get("token"));
            return reply(0, "success");
        }
        if (path.contains("ActivityApi")) {
            JSONArray act = new JSONArray();
            for (String[] activity : ACTIVITIES) {
                act.put(new JSONObject().put("info", activity[0]).put("image_url", activity[1]));
            }
            return text(result(0, "success").put("act", act));
        }
        return account(params);
    }

    private static synchronized StandInServer.Answer account(Map<String, String> params) throws Exception {
        String type = params.getOrDefault("type", "");
        Account a;
        switch (type) {
        case "14": // login
            String name = value(params, "account");
            String acctype = value(params, "acctype");
            if (acctype.equals("fb") || acctype.equals("google")) {
                return loggedIn(member(name, acctype.equals("fb")));
            }
            a = byName.get(name);
            if (a == null) {
                return reply(2, "This account does not exist");
            }
            if (a.password.isEmpty() || !a.password.equals(value(params, "password"))) {
                return reply(3, "Wrong password");
            }
            return loggedIn(a);
        case "2": // sign-up
            name = value(params, "account");
            String password = value(params, "password");
            if (name.isEmpty() || password.isEmpty()) {
                return reply(4, "Please enter an account and a password");
            }
            if (byName.containsKey(name)) {
                return reply(1, "This account is already registered");
            }
            a = create(name, password, 0);
            a.tieAccount = name;
            a.mail = value(params, "mail");
            a.phone = value(params, "phone");
            return text(result(0, "Sign-up success")
                    .put("User", new JSONObject().put("account", encode(name)).put("passwd", encode(password))));
        case "13": // guest sign-up, one guest per device
            String did = value(params, "did");
            a = byDevice.get(did);
            if (a == null) {
                a = create("guest" + nextId, "", 1);
                byDevice.put(did, a);
            }
            return loggedIn(a);
        case "4": // Facebook sign-up
            return loggedIn(member(value(params, "fb_id"), true));
        case "11": // Google+ sign-up
            return loggedIn(member(value(params, "gp_id"), false));
        case "7": // forgotten password
            a = byName.get(value(params, "account"));
            if (a == null || a.mail.isEmpty() || !a.mail.equals(value(params, "mail"))) {
                return reply(1, "The account and the mail do not match");
            }
            return reply(0, "The password has been sent to " + a.mail);
        case "8": // change password
            a = checked(params, "opwd");
            if (a == null) {
                return reply(3, "Wrong account or password");
            }
            a.password = value(params, "npwd");
            return text(result(0, "Password changed").put("hash", encode(encode(a.password))));
        case "9": // change mail and phone
        case "12": // change password, mail and phone
            a = checked(params, "passwd");
            if (a == null) {
                return reply(3, "Wrong account or password");
            }
            a.mail = value(params, "email");
            a.phone = value(params, "mobileNo");
            if (type.equals("9")) {
                return reply(0, "Data changed");
            }
            a.password = value(params, "newpasswd");
            return text(result(0, "Data changed").put("hash", encode(encode(a.password))));
        case "15": // tie a guest or Facebook/Google+ member to an account: tietype 1 a new one, 2 a registered one
            a = byName.get(value(params, "account"));
            String tieName = value(params, "tieaccount");
            String tiePassword = value(params, "tiepwd");
            if (a == null) {
                return reply(2, "This account does not exist");
            }
            if (a.tieType == 0) {
                return reply(5, "This account is already tied");
            }
            if (value(params, "tietype").equals("1")) {
                if (tieName.isEmpty() || tiePassword.isEmpty()) {
                    return reply(4, "Please enter an account and a password");
                }
                if (byName.containsKey(tieName)) {
                    return reply(1, "This account is already registered");
                }
                a.name = tieName;
                a.password = tiePassword;
                a.tieType = 0;
                a.tieAccount = tieName;
                byName.put(tieName, a);
                return reply(0, "Tie success");
            }
            final Account from = a;
            final Account to = byName.get(tieName);
            if (to == null || to.password.isEmpty() || !to.password.equals(tiePassword)) {
                return reply(3, "Wrong account or password");
            }
            byName.replaceAll((k, v) -> v == from ? to : v);
            byDevice.replaceAll((k, v) -> v == from ? to : v);
            return reply(0, "Tie success");
        case "6": // credits
            a = byName.get(value(params, "account"));
            if (a == null) {
                return reply(2, "This account does not exist");
            }
            return text(result(0, "success").put("User", new JSONObject().put("id", encode(String.valueOf(a.id)))
                    .put("credits", encode(String.valueOf(a.credits)))));
        case "16": // tied accounts under this name, as plain text
            a = byName.get(value(params, "account"));
            return StandInServer.Answer.text(a != null && a.tieType == 0 ? "1" : "0");
        case "17": // SDK background picture
            return text(result(0, "success").put("resource", backgroundUrl));
        case "18": // announcement and ad switch
            return text(result(0, "success").put("isSwitch", adSwitch).put("ad_appid", adAppId)
                    .put("ad_signature", adSignature).put("postSwitch", postSwitch).put("postValue", postValue)
                    .put("postTitle", postTitle).put("debug", debug));
        default:
            return reply(9, "Unknown type");
        }
    }

    private static Account create(String name, String password, int tieType) {
        Account a = new Account(nextId++);
        a.name = name;
        a.password = password;
        a.tieType = tieType;
        byName.put(name, a);
        return a;
    }

    /** The Facebook or Google+ member with this id, made on first sign-in. */
    private static Account member(String id, boolean facebook) {
        Account a = byName.get(id);
        if (a == null) {
            a = create(id, "", 2);
            a.facebook = facebook;
            a.gplus = !facebook;
        }
        return a;
    }

    /** The account named by "account" when the given password field matches its password. */
    private static Account checked(Map<String, String> params, String passwordKey) {
        Account a = byName.get(value(params, "account"));
        return a == null || a.password.isEmpty() || !a.password.equals(value(params, passwordKey)) ? null : a;
    }

    private static StandInServer.Answer loggedIn(Account a) throws Exception {
        JSONObject user = new JSONObject().put("id", encode(String.valueOf(a.id))).put("account", encode(a.name))
                .put("credits", encode(String.valueOf(a.credits))).put("isFBaccount", encode(a.facebook ? "1" : "0"))
                .put("isGPlusAccount", encode(a.gplus ? "1" : "0")).put("tieType", encode(String.valueOf(a.tieType)))
                .put("tieaccount", encode(a.tieAccount))
                .put("hash", a.password.isEmpty() ? "" : encode(encode(a.password)));
        return text(result(0, "Login success").put("SessionId", UUID.randomUUID().toString()).put("User", user));
    }

    private static JSONObject result(int code, String description) throws Exception {
        return new JSONObject().put("code", code).put("description", description);
    }

    private static StandInServer.Answer reply(int code, String description) throws Exception {
        return text(result(code, description));
    }

    private static StandInServer.Answer text(JSONObject json) {
        return StandInServer.Answer.text(json.toString());
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A parameter as the callers send it: Base64 with line ends, '+' read as a space if not escaped. */
    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : new String(Base64.getMimeDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
    }
}
