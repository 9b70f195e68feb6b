/*
 * Drives the login screen under Robolectric through its view ids, then checks what the game
 * received in UnityPlayer.messages, which Chartboost calls were recorded and which dialogs show.
 * setUp resets the static state every test reads (messages, ad calls, login flag, DrariLioInfo)
 * and gives each test its own device id, and tearDown turns the LoginApi switches off again. Each
 * test calls open() before touching a view. server() and signedUpAccount() reach the same server
 * over HTTP with Base64 parameters, to prepare accounts or to check afterwards what the screen
 * created. Asynchronous results are awaited with TestSupport.waitFor or by idling the main looper
 * before asserting.
 */
package com.ralrovo.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.lorbemex.login.CONST;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.OnCompleteListener;
import com.lorbemex.login.UjetLoginActivity;
import com.lorbemex.login.Utilities;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.TestSupport;
import standin.server.LoginApi;

/** The login screen as BridgeActivity.callLoginUI starts it, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {
    // Ids UjetLoginActivity gives its views.
    private static final int LOGIN_VIEW = 0x1001, FACEBOOK = 0x1002, GOOGLE = 0x1003, GUEST = 0x1004,
            ACCOUNT = 0x1006, PASSWORD = 0x1007, AGREEMENT = 0x1008, LOGIN = 0x1009, SIGN_UP = 0x2001,
            SIGN_UP_VIEW = 0x41001, GOTO_VIEW = 0x11001, CHANGE_ACCOUNT = 0x11003, ENTER_GAME = 0x11004,
            TIE = 0x11005, TIE_VIEW = 0x21001, FINISH = 0x21009;
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test, and no two
     * accounts from one run share a prefix.
     */
    private static int counter;

    /**
     * Both fields are null until open() runs, so view(), assertLoggedIn and the other helpers need
     * open() first.
     */
    private ActivityController<LoginView> controller;
    private LoginView activity;

    @Before
    public void setUp() {
        // The server must be up before a test signs up an account or opens the screen.
        TestSupport.startServer();
        // These are statics that outlive one test; without clearing them, the exact-message and
        // isEmpty assertions would see what an earlier test left.
        UnityPlayer.messages.clear();
        Chartboost.calls.clear();
        CONST.isLogin = false;
        // A session left by an earlier login would let assertLoggedIn's non-empty check pass
        // without this test logging in.
        DrariLioInfo.getInstance().setLogin(null, "", "");
        // A device of its own for each test, so each gets its own guest account.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device" + System.nanoTime());
        // An installed app is signed; the screen logs its key hash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] { new Signature("0102") };
    }

    @After
    public void tearDown() {
        // Tests that turn the announcement or ad switch on would otherwise change the server's
        // answers for every test after them.
        LoginApi.postSwitch = 0;
        LoginApi.adSwitch = 0;
    }

    private void open() throws Exception {
        // The two extras name the receiver and method that appear as "GameObject.OnLogin(...)" in
        // the messages asserted later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginView.class)
                .putExtra("CALL_BACK_OBJECT", "GameObject").putExtra("LOGIN_CALL_BACK", "OnLogin");
        // The orientation must be set on the built activity before setup() creates its views.
        controller = Robolectric.buildActivity(LoginView.class, intent);
        // A device's window manager applies the manifest's fixed orientation; Robolectric's does not.
        controller.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).screenOrientation);
        // setup() takes the activity through create, start and resume, so the views exist
        // afterwards.
        controller.setup();
        activity = controller.get();
        // Runs work the screen posted to the main thread during startup, so assertions see its
        // settled views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        // Returns null for an id the current layout lacks, so callers fail with a
        // NullPointerException.
        return activity.findViewById(id);
    }

    private void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Signs an account up at the stand-in server, as another device would. */
    static String signedUpAccount(String password) throws Exception {
        // With counter becoming 3 and nanoTime ending in ...734567, nanoTime % 100000 is 34567 and
        // the name is "player3x34567".
        String name = "player" + (++counter) + "x" + System.nanoTime() % 100000;
        // Request type 2 signs the account up; both values travel Base64-encoded.
        JSONObject answer = server("type=2&account=" + b64(name) + "&password=" + b64(password));
        // Failing here, on code other than 0, keeps a sign-up problem from surfacing later as a
        // confusing login failure.
        assertEquals(0, answer.getInt("code"));
        return name;
    }

    private static JSONObject server(String query) throws Exception {
        // try-with-resources closes the stream even if the body is not valid JSON and the
        // constructor throws.
        try (InputStream in = new URL("http://www.api-host.example/loginApi/ujetLogin.php?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String b64(String text) {
        // Standard Base64 with padding over the UTF-8 bytes; for example "nor" becomes "bm9y".
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Texts of every dialog on screen. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        // Dialogs that were shown and later dismissed stay in this list, so the isShowing check
        // keeps their text out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Buttons and EditTexts are TextViews too, so button labels and typed text are collected
        // along with messages.
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        // The instanceof test in the condition ends the loop at once for a view that is not a
        // group; the walk is depth-first, parent before children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private static View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first showing dialog that holds the id wins, in the order the dialogs were
            // shown.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // The id prints in decimal, so a missing 0x205 reads as "no dialog view 517".
        throw new AssertionError("no dialog view " + id);
    }

    /** The game got session|channel and the screen finished. */
    private void assertLoggedIn() {
        // Login answers arrive asynchronously, so the game's first message is awaited before
        // anything is checked.
        TestSupport.waitFor(() -> !UnityPlayer.messages.isEmpty());
        String session = DrariLioInfo.getInstance().getSession();
        assertFalse(session.isEmpty());
        // The list must hold exactly this one message, and it always ends in "|google", so every
        // login path tested here is expected to report that channel.
        assertEquals("[GameObject.OnLogin(\"" + session + "|google\")]", UnityPlayer.messages.toString());
        assertTrue(activity.isFinishing());
        // Destroying a screen that has not logged in sends an empty-text message (see the first
        // test); the size check after destroy proves a logged-in screen sends none.
        controller.pause().stop().destroy(); // nothing more once logged in
        assertEquals(1, UnityPlayer.messages.size());
    }

    /** A guest login, which ends on the view offering to enter the game or tie the account. */
    private void guestLogin() {
        view(GUEST).performClick();
        // The guest login answers asynchronously; the visible view is the sign that it finished.
        TestSupport.waitFor(() -> view(GOTO_VIEW).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensOnTheLoginViewAndClosingSendsEmptyText() throws Exception {
        open();
        assertEquals(View.VISIBLE, view(LOGIN_VIEW).getVisibility());
        assertEquals("no dialog", "[]", dialogTexts().toString());
        controller.pause().stop().destroy();
        // Closing the screen without a login still answers the game, with an empty string.
        assertEquals("[GameObject.OnLogin(\"\")]", UnityPlayer.messages.toString());
    }

    @Test
    public void aPayScreensResultLeavesTheLoginViewOpen() throws Exception {
        open();
        // Delivering a result with an arbitrary request code checks that the screen keeps its
        // login view rather than reacting to it.
        shadowOf(activity).callOnActivityResult(99, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(LOGIN_VIEW).getVisibility());
    }

    @Test
    public void anEmptyBackgroundPathKeepsTheLoginView() throws Exception {
        open();
        // The listener is a private field of UjetLoginActivity, read by reflection on the
        // LoginView instance.
        Field listener = UjetLoginActivity.class.getDeclaredField("onCompleteListener");
        listener.setAccessible(true);
        ((OnCompleteListener) listener.get(activity)).onGetSDKBg(0, "success", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(LOGIN_VIEW).getVisibility());
    }

    @Test
    public void pushRegistrationStillClosesTheRegisteringDialogAfterTheAppWasInTheBackground() throws Exception {
        open();
        // Takes the activity into the background and back before the broadcast, so the receiver is
        // checked after a stop and restart.
        controller.pause().stop().restart().resume();
        // registerDialog is static on UjetLoginActivity, so the test can show it directly.
        UjetLoginActivity.registerDialog.show();
        // Setting the package keeps the broadcast inside this app; idling then delivers it.
        activity.sendBroadcast(new Intent(CONST.DISPLAY_MESSAGE_ACTION).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UjetLoginActivity.registerDialog.isShowing());
    }

    @Test
    public void accountLogin() throws Exception {
        String name = signedUpAccount("secret1");
        open();
        type(view(ACCOUNT), name);
        type(view(PASSWORD), "secret1");
        view(LOGIN).performClick();
        assertLoggedIn();
        // With the ad switch off (its tearDown default), logging in shows no interstitial.
        assertFalse(Chartboost.calls.contains("showInterstitial Default"));
    }

    @Test
    public void withTheAdSwitchOnAnInterstitialShowsAfterLoginAndBackGoesOnByTieType() throws Exception {
        // Set before open, because the screen asks for the ad answer as it opens.
        LoginApi.adSwitch = 1;
        String name = signedUpAccount("secret1");
        open();
        // Waiting here keeps the login from racing the ad answer, which decides whether the
        // interstitial shows.
        waitForTheAdAnswer();
        type(view(ACCOUNT), name);
        type(view(PASSWORD), "secret1");
        view(LOGIN).performClick();
        TestSupport.waitFor(() -> Chartboost.calls.contains("showInterstitial Default"));
        // While the interstitial shows, the game has not been told of the login yet.
        assertTrue(UnityPlayer.messages.isEmpty());
        activity.onBackPressed(); // closes the ad: an account of tie type 0 enters the game
        assertLoggedIn();

        // A guest's first login (tie type 1): closing the ad shows the view to enter the game or tie.
        RuntimeEnvironment.getApplication().getSharedPreferences("ujet_login_sdk", 0).edit().clear().commit();
        // The first part's interstitial call would otherwise satisfy the wait below at once.
        Chartboost.calls.clear();
        open();
        waitForTheAdAnswer();
        view(GUEST).performClick();
        TestSupport.waitFor(() -> Chartboost.calls.contains("showInterstitial Default"));
        // The choice view stays hidden until the ad is closed.
        assertEquals(View.GONE, view(GOTO_VIEW).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(GOTO_VIEW).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** The ad answer has arrived when the "more games" button shows. */
    private void waitForTheAdAnswer() {
        // mainLayout is looked up by name through Utilities.getItemID, as the screen itself does.
        ViewGroup main = (ViewGroup) activity.findViewById(Utilities.getItemID(activity, "mainLayout"));
        // Relies on child 6 of mainLayout being the "more games" button; reordering that layout
        // breaks this wait.
        TestSupport.waitFor(() -> main.getChildAt(6).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String name = signedUpAccount("secret1");
        open();
        type(view(ACCOUNT), name);
        type(view(PASSWORD), "secret2");
        view(LOGIN).performClick();
        // The dialog shows the server's own text, so the wait matches it exactly.
        TestSupport.waitFor(() -> dialogTexts().contains("Wrong password"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginBeforeAgreeingOrWithDifferentPasswordsShowsTheWarning() throws Exception {
        String name = signedUpAccount("secret1");
        open();
        // The agreement starts ticked, so one click leaves it unticked.
        view(AGREEMENT).performClick(); // unticks the agreement
        type(view(ACCOUNT), name);
        type(view(PASSWORD), "secret1");
        view(LOGIN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning is the screen's string resource, looked up by name as the screen does.
        assertTrue(dialogTexts().contains(Utilities.getString(activity, "login_not_agree_contract_yet")));
        // Ticking it again goes through the terms' dialog; a sign-up then checks its two passwords.
        view(AGREEMENT).performClick();
        dialogView(0x205).performClick();
        // The sign-up button is searched for inside the login view, not the whole window.
        view(LOGIN_VIEW).findViewById(SIGN_UP).performClick();
        View signUp = view(SIGN_UP_VIEW);
        // Prefixing "other" gives a name that was never signed up, so the server check below says
        // whether this sign-up created it.
        type(signUp.findViewById(0x14002), "other" + name);
        type(signUp.findViewById(0x14003), "secret1");
        type(signUp.findViewById(0x14004), "secret2");
        signUp.findViewById(FINISH).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts().contains(Utilities.getString(activity, "login_different_password")));
        // Query type 14 answers 0 for an account that exists with that password, as the sign-up
        // test below shows; the 2 here shows the mismatched passwords stopped the sign-up.
        assertEquals(2, server("type=14&acctype=" + b64("nor") + "&account=" + b64("other" + name) + "&password=" + b64("secret1")).getInt("code"));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        // A fresh name that no earlier step signed up.
        String name = "newplayer" + System.nanoTime() % 100000;
        open();
        view(LOGIN_VIEW).findViewById(SIGN_UP).performClick();
        View signUp = view(SIGN_UP_VIEW);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        type(signUp.findViewById(0x14002), name);
        type(signUp.findViewById(0x14003), "secret1");
        type(signUp.findViewById(0x14004), "secret1");
        signUp.findViewById(FINISH).performClick();
        assertLoggedIn();
        // The server now knows the account with the password typed on the sign-up view.
        assertEquals(0, server("type=14&acctype=" + b64("nor") + "&account=" + b64(name) + "&password=" + b64("secret1")).getInt("code"));
    }

    @Test
    public void guestLoginThenEnterGame() throws Exception {
        open();
        guestLogin();
        view(ENTER_GAME).performClick();
        assertLoggedIn();
    }

    @Test
    public void facebookLogin() throws Exception {
        open();
        view(FACEBOOK).performClick();
        // A Facebook login ends on the same choice view as a guest login.
        TestSupport.waitFor(() -> view(GOTO_VIEW).getVisibility() == View.VISIBLE);
        view(ENTER_GAME).performClick();
        assertLoggedIn();
    }

    @Test
    public void googlePlusLoginAgainAfterChangingAccount() throws Exception {
        open();
        view(GOOGLE).performClick();
        TestSupport.waitFor(() -> view(GOTO_VIEW).getVisibility() == View.VISIBLE);
        // Changing account signs Google+ out: the screen stays on the login view until the player
        // picks the account again.
        view(GOTO_VIEW).findViewById(CHANGE_ACCOUNT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(LOGIN_VIEW).getVisibility());
        assertEquals(View.GONE, view(GOTO_VIEW).getVisibility());
        view(GOOGLE).performClick();
        TestSupport.waitFor(() -> view(GOTO_VIEW).getVisibility() == View.VISIBLE);
        view(ENTER_GAME).performClick();
        assertLoggedIn();
    }

    @Test
    public void tyingAGuestAccountFromTheTieView() throws Exception {
        // The name the guest account is tied to; it has not been signed up before.
        String name = "tied" + System.nanoTime() % 100000;
        open();
        guestLogin();
        view(TIE).performClick();
        View tie = view(TIE_VIEW);
        assertEquals(View.VISIBLE, tie.getVisibility());
        // The three fields take the account name, the password and the password again.
        type(tie.findViewById(0x21005), name);
        type(tie.findViewById(0x21006), "secret1");
        type(tie.findViewById(0x21007), "secret1");
        tie.findViewById(FINISH).performClick();
        // The success text comes from the server's answer to the tie request.
        TestSupport.waitFor(() -> dialogTexts().contains("Tie success"));
        // Dismissing the success dialog through its button is what completes the login.
        dialogView(0x202).performClick();
        assertLoggedIn();
        // The tied account now answers with code 0 for its name and password, like a signed-up
        // one.
        assertEquals(0, server("type=14&acctype=" + b64("nor") + "&account=" + b64(name) + "&password=" + b64("secret1")).getInt("code"));
    }

    @Test
    public void changeAccountReturnsToTheLoginView() throws Exception {
        open();
        guestLogin();
        view(GOTO_VIEW).findViewById(CHANGE_ACCOUNT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(LOGIN_VIEW).getVisibility());
        assertEquals(View.GONE, view(GOTO_VIEW).getVisibility());
        // Changing account tells the game nothing; the player has not entered the game.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    /** Logs an account in with the server's announcement and ad switches on, up to the announcement. */
    private void loginUpToTheAnnouncement() throws Exception {
        // All of these are set before signing up and opening, so every answer the screen gets
        // carries them; postTitle is what the wait below matches.
        LoginApi.postSwitch = 1;
        LoginApi.adSwitch = 1;
        LoginApi.postTitle = "Maintenance tonight";
        String name = signedUpAccount("secret1");
        open();
        waitForTheAdAnswer();
        type(view(ACCOUNT), name);
        type(view(PASSWORD), "secret1");
        view(LOGIN).performClick();
        // Returns with the announcement on screen and, with the ad answer already in, no message
        // to the game yet.
        TestSupport.waitFor(() -> dialogTexts().contains("Maintenance tonight"));
    }

    @Test
    public void serversAnnouncementShowsAfterLogin() throws Exception {
        // postValue is the announcement's body, set before the helper opens the screen.
        LoginApi.postValue = "<p>From 2:00 to 4:00</p>";
        loginUpToTheAnnouncement();
        assertTrue(UnityPlayer.messages.isEmpty());
        // 0x0202 is the same id as 0x202 in the tie test.
        dialogView(0x0202).performClick();
        // With the ad switch on, the interstitial follows the announcement; closing it enters the game.
        assertTrue(Chartboost.calls.contains("showInterstitial Default"));
        assertTrue(UnityPlayer.messages.isEmpty());
        // Back closes the interstitial, and only then does the game get the login.
        activity.onBackPressed();
        assertLoggedIn();
    }

    @Test
    public void backOnTheAnnouncementClosesItOnce() throws Exception {
        loginUpToTheAnnouncement();
        Dialog announcement = ShadowDialog.getLatestDialog();
        // A down and an up event make one real back press; the announcement must close on it, and
        // only once, so the interstitial is shown a single time.
        announcement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        announcement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(announcement.isShowing());
        // One close: the interstitial shows and the game waits for it.
        assertTrue(Chartboost.calls.contains("showInterstitial Default"));
        assertTrue(UnityPlayer.messages.isEmpty());
        activity.onBackPressed();
        assertLoggedIn();
    }
}
