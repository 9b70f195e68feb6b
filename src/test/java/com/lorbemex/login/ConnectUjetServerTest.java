/*
 * Tests the account layer of ConnectUjetServer against the local test server. Each request goes
 * through the ConnectUjetServer built in setUp, its callbacks land in a Recorder, and the test
 * polls Recorder fields with TestSupport.waitFor until the answer arrives. Sign-up hands back the
 * account and password that login then uses, so most tests begin with signUpAndLogin. A field is
 * set back to null before a second request whose answer is awaited, because waitFor only checks
 * that a value is there. The last test instead calls Utilities' static HTTP helpers against an
 * HttpServer built inside the test.
 */
package com.lorbemex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.TestSupport;
import standin.server.LoginApi;
import standin.server.StandInServer;

/** The account layer through ConnectUjetServer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectUjetServerTest {

    /** Records the answers ConnectUjetServer gives. */
    static class Recorder implements OnCompleteListener {
        /**
         * Each field starts null and is set by one callback, so a test waits for one kind of
         * answer by polling its field.
         */
        UjetUser loginUser;
        String tieAcc;
        String isTie;
        String signUpAccount;
        String signUpPwd;
        ConnectUjetServer.ConnectError error;
        Integer tieCode;
        UjetUser.User credits;
        String bgPath;
        /**
         * Callbacks that carry only a code or message append a tagged string such as "pwd -1",
         * which the down-server test counts and compares after sorting.
         */
        final List<String> results = new ArrayList<String>();

        public void onLoginSuccess(UjetUser u, String tieAccount, String isTie64) {
            loginUser = u;
            // The tie account and tie flag arrive Base64-encoded and are decoded here, so tests
            // compare plain text such as "0" or "1".
            tieAcc = decode(tieAccount);
            isTie = decode(isTie64);
        }
        public void onSignUpSuccess(String account, String pwd) { signUpAccount = account; signUpPwd = pwd; }
        public void onError(ConnectUjetServer.ConnectError e) { error = e; }
        public void onFacebookSuccess(UjetUser.User args) {}
        public void onChangePwdResult(int code, String msg, String hash) { results.add("pwd " + code); }
        public void onChangeAllDataResult(int code, String msg, String hash) { results.add("all " + code); }
        public void onChangeDataResult(int code, String msg) { results.add("data " + code); }
        public void onForgetPwdResult(String msg) { results.add("forget " + msg); }
        public void onOpenTrade(boolean isWorks) { results.add("trade " + isWorks); }
        public void onUpdateCreditsSuccess(UjetUser.User user) { credits = user; }
        public void onFastSignUpSuccess(String tieAccount, String pwd, UjetUser u) {}
        public void onTieAccResult(int code, String msg) { tieCode = code; }
        public void onGetSDKBg(int code, String msg, String path) { bgPath = path; }
        public void onAdSwitchResult(int on, String id, String sig, int n, String detail, String title) {}
        public void onActivityStrResult(String[][] list) {}
        public void onActivityICON() {}
    }

    private static int counter;
    private Activity activity;
    private Recorder rec;
    private ConnectUjetServer server;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rec = new Recorder();
        server = new ConnectUjetServer(activity, rec);
    }

    static String decode(String b64) {
        // android.util.Base64 with DEFAULT flags; the bytes become a String in the platform's
        // default charset.
        return new String(Base64.decode(b64, Base64.DEFAULT));
    }

    /** An account name no other test has used in this run. */
    private static String newName() {
        // The nanoTime remainder keeps at most eight digits and the counter separates two calls in
        // the same nanosecond, e.g. remainder 12345678 and counter 3 give "user123456783"; names
        // must not repeat because a second sign-up with a name is refused.
        return "user" + System.nanoTime() % 100000000 + (counter++);
    }

    private UjetUser signUpAndLogin(String name, String pwd) {
        server.SignUP(name, pwd, "m@mail.com", "0912345678", "demoapp");
        TestSupport.waitFor(() -> rec.signUpAccount != null);
        // Logs in with the account and password the sign-up callback returned, not with the
        // arguments, so what the server stored is what is used.
        server.LoginAccount(rec.signUpAccount, rec.signUpPwd, "demoapp", "nor");
        TestSupport.waitFor(() -> rec.loginUser != null);
        return rec.loginUser;
    }

    @Test
    public void signUpThenLoginStoresTheServersUser() {
        String name = newName();
        UjetUser user = signUpAndLogin(name, "secret1");
        assertEquals(name, rec.signUpAccount);
        assertEquals(name, user.getUser().UserName);
        assertEquals(0, user.getUser().UserCredits);
        // The id must exceed 1000, so a default zero id fails here.
        assertTrue(user.getUser().UserId > 1000);
        assertEquals("0", rec.isTie);
        assertEquals(name, rec.tieAcc);
        // CONST.isLogin is static, so it also carries over into later tests in the same process.
        assertTrue(CONST.isLogin);

        // A login with another account replaces the stored row.
        int firstId = user.getUser().UserId;
        // Both fields are cleared so the waits inside the second signUpAndLogin wait for new
        // answers, not the first login's.
        rec.signUpAccount = null;
        rec.loginUser = null;
        String other = newName();
        user = signUpAndLogin(other, "secret2");
        assertEquals(other, user.getUser().UserName);
        assertNotEquals(firstId, user.getUser().UserId);
        android.database.Cursor rows = server.getDBData().selectUSERTable();
        // One row after two logins: a login replaces the stored user row rather than adding one.
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void wrongInputComesBackAsTheCodesErrors() {
        // These three checks answer at once without a request, so no wait is needed; each call
        // overwrites rec.error.
        server.LoginAccount("", "", "demoapp", "nor");
        assertEquals(ConnectUjetServer.ConnectError.LOGIN_ERROR, rec.error.getError());
        assertEquals(Utilities.getString(activity, "login_account_and_password_empty"), rec.error.getErrorMsg());
        server.LoginAccount("ab#", "secret1", "demoapp", "nor");
        assertEquals(Utilities.getString(activity, "login_account_wrong_format"), rec.error.getErrorMsg());
        server.LoginAccount("abcdefg", "pw", "demoapp", "nor");
        assertEquals(Utilities.getString(activity, "login_password_wrong_format"), rec.error.getErrorMsg());

        String name = newName();
        signUpAndLogin(name, "secret1");
        rec.error = null;
        rec.loginUser = null;
        // Passes the format checks and reaches the server, so the error message is the server's
        // text and no user is stored.
        server.LoginAccount(name, "wrong99", "demoapp", "nor");
        TestSupport.waitFor(() -> rec.error != null);
        assertEquals(ConnectUjetServer.ConnectError.LOGIN_ERROR, rec.error.getError());
        assertEquals("Wrong password", rec.error.getErrorMsg());
        assertEquals(null, rec.loginUser);

        rec.error = null;
        // Signing up again with a name already taken fails with SIGN_UP_ERROR.
        server.SignUP(name, "secret1", "m@mail.com", "0912345678", "demoapp");
        TestSupport.waitFor(() -> rec.error != null);
        assertEquals(ConnectUjetServer.ConnectError.SIGN_UP_ERROR, rec.error.getError());
    }

    @Test
    public void guestSignsUpThenTiesToANewAccountAndLogsInWithIt() {
        // Sets a device identifier no other test uses before the guest sign-up.
        CONST.UUID = "device-" + newName();
        server.FastSignUp("demoapp");
        TestSupport.waitFor(() -> rec.loginUser != null);
        UjetUser.User guest = rec.loginUser.getUser();
        // A guest login reports the tie flag "1"; the regular logins above report "0".
        assertEquals("1", rec.isTie);
        assertTrue(guest.UserName.startsWith("guest"));

        String tied = newName();
        // Tying starts from the guest's Base64 account; code 0 is what this test expects for
        // success.
        server.tieAccount(rec.loginUser.getBase64Account(), tied, "tiepwd1", "demoapp", 1);
        TestSupport.waitFor(() -> rec.tieCode != null);
        assertEquals(0, (int) rec.tieCode);

        rec.loginUser = null;
        server.LoginAccount(tied, "tiepwd1", "demoapp", "nor");
        TestSupport.waitFor(() -> rec.loginUser != null);
        // The same UserId under the new name shows the tie renamed the guest account instead of
        // making a new one.
        assertEquals(guest.UserId, rec.loginUser.getUser().UserId);
        assertEquals(tied, rec.loginUser.getUser().UserName);
        assertEquals("0", rec.isTie);
        assertEquals(tied, rec.tieAcc);
    }

    @Test
    public void updateUserCreditsReadsTheServersCredits() {
        String name = newName();
        signUpAndLogin(name, "secret1");
        // Changes the credits on the server side only; the client learns of them through
        // updateUserCredits.
        assertTrue(LoginApi.setCredits(name, 250));
        server.updateUserCredits();
        TestSupport.waitFor(() -> rec.credits != null);
        assertEquals(250, rec.credits.UserCredits);
        // The stored UjetUser is updated as well, not only the value passed to the callback.
        assertEquals(250, server.getUjetUser().getUser().UserCredits);
    }

    @Test
    public void sdkBackgroundIsDownloadedIntoTheFilesDir() {
        server.getSDKBackground("demoapp");
        TestSupport.waitFor(() -> rec.bgPath != null);
        // The picture is saved under the files dir in "app_" plus the app id, named after the app
        // id with "_bg".
        File bg = new File(activity.getFilesDir(), "app_demoapp/demoapp_bg");
        assertEquals(bg.getPath(), rec.bgPath);
        assertTrue(bg.length() > 0);

        // The same picture again is not fetched anew but still answered.
        rec.bgPath = null;
        // The second request still answers with the same path.
        server.getSDKBackground("demoapp");
        TestSupport.waitFor(() -> rec.bgPath != null);
        assertEquals(bg.getPath(), rec.bgPath);
    }

    @Test
    public void eachRequestAnswersWhenTheServerIsDown() {
        // StandInServer.down is static; the finally block clears it so later tests reach the
        // server even if the wait fails.
        StandInServer.down = true;
        try {
            server.ChangePWD("someone", "secret1", "secret2");
            server.ChangeData("someone", "secret1", "m@mail.com", "0912345678");
            server.changeAllData("someone", "secret1", "secret2", "m@mail.com", "0912345678");
            server.ForgetPassword("someone", "m@mail.com");
            server.UjetTradeSwitch("demoapp");
            server.tieAccount("c29tZW9uZQ==", "someone2", "secret1", "demoapp", 1);
            server.UjetActivityStr("demoapp");
            server.getSDKBackground("demoapp");
            // Five calls report into results; tieAccount and getSDKBackground set their own
            // fields, and UjetActivityStr only logs under this tag, so the log marks its end.
            TestSupport.waitFor(() -> rec.results.size() == 5 && rec.tieCode != null && rec.bgPath != null
                    && !ShadowLog.getLogsForTag("C-U-Server --activity--").isEmpty());
        } finally {
            StandInServer.down = false;
        }
        String fail = Utilities.getString(activity, "Connect_fail");
        List<String> results = new ArrayList<String>(rec.results);
        // Callbacks can arrive in any order; sort(null) puts them in natural order so one list can
        // be compared.
        results.sort(null);
        // A failed request gives code -1, trade false, and the "Connect_fail" text for a forgotten
        // password.
        assertEquals(Arrays.asList("all -1", "data -1", "forget " + fail, "pwd -1", "trade false"), results);
        assertEquals(-1, (int) rec.tieCode);
        // A failed background download answers with an empty path.
        assertEquals("", rec.bgPath);
    }

    /**
     * Utilities' requests against a small server of the test's own, which also serves as the
     * proxy: a 302 after a POST, a non-Latin JSON body, a chunked reply, and one that stalls.
     */
    @Test
    public void utilitiesRequestsFollowRedirectsKeepUtf8AndReadProxiedReplies() throws Exception {
        // Port 0 makes the system pick a free port, read back through getAddress.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the stalled handler sleep without holding up the other requests.
        ExecutorService pool = Executors.newCachedThreadPool();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        s.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // /echo returns the request body; every other path answers with method and path, e.g.
            // "GET /plain".
            byte[] body = path.equals("/echo") ? ex.getRequestBody().readAllBytes()
                    : (ex.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8);
            if (path.equals("/moved")) {
                // Only the Location header is set here; the 302 status is chosen below.
                ex.getResponseHeaders().set("Location", base + "/plain");
            }
            if (path.equals("/stall")) {
                try {
                    // Sleeps past the client's read timeout; when shutdownNow interrupts the
                    // sleep, the handler returns without answering.
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Length 0 makes HttpServer send a chunked reply; other paths send the exact body
            // length.
            ex.sendResponseHeaders(path.equals("/moved") ? 302 : 200, path.equals("/chunked") ? 0 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        s.setExecutor(pool);
        s.start();
        // Started on its own thread first, so its timeout runs while the other checks proceed; the
        // test server's address and port are passed as the proxy, so the request for the example
        // host reaches it.
        FutureTask<String> stalled = new FutureTask<>(() ->
                Utilities.executeHttpRequest("http://www.gamesdk.example/stall", null, "127.0.0.1", s.getAddress().getPort(), 0, 1));
        new Thread(stalled).start();
        try {
            // A 302 after the POST is followed with a GET to /plain, so the reply is "GET /plain".
            assertEquals("GET /plain", Utilities.executeHttpRequest(base + "/moved?a=1", 1, 1));
            assertEquals("GET /plain", Utilities.QueryHttpRequest(base + "/moved?a=1", 1, 1));
            String json = "{\"name\":\"王小明\"}";
            // The echoed body equals the query text, so the query was sent as the body and the
            // reply was read as UTF-8 with its Chinese characters intact.
            assertEquals(json, Utilities.executeHttpRequest(base + "/echo?" + json, 1, 1));
            assertEquals(json, Utilities.QueryHttpRequest(base + "/echo?" + json, 1, 1));
            assertEquals("GET /chunked",
                    Utilities.executeHttpRequest("http://www.gamesdk.example/chunked", null, "127.0.0.1", s.getAddress().getPort(), 0, 1));
            // The 20 s read timeout ends the stalled read before the server's 30 s.
            assertNull(stalled.get(25, TimeUnit.SECONDS));
        } finally {
            // stop(0) ends at once and shutdownNow interrupts any handler still sleeping.
            s.stop(0);
            pool.shutdownNow();
        }
    }
}
