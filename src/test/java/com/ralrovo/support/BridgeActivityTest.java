/*
 * Calls BridgeActivity as Unity does and checks its answers in UnityPlayer.messages. initSDK names
 * the receiving object "Game" and one callback method per feature, and answer turns the first
 * message after a call into "method:text". Screens that BridgeActivity starts are rebuilt from
 * their intents with Robolectric, so their buttons can be pressed and their results passed back.
 * Calls made before initSDK start nothing and send nothing, so each test runs initSDK before
 * calling. State lives in statics such as DrariLioInfo, UnityPlayer.messages, EasyTracker.hits and
 * the server's tables, which is why setUp clears the messages.
 */
package com.ralrovo.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.drarilio.facebook.FacebookProfile;
import com.drarilio.gamepay.GamePayProcess;
import com.drarilio.invite.InvitationPage;
import com.facebook.AccessToken;
import com.facebook.StandInFacebook;
import com.facebook.login.LoginManager;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.lorbemex.login.CONST;
import com.lorbemex.login.DBData;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.UjetUser;
import com.lorbemex.login.Utilities;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.TestSupport;
import standin.carrier.TwmBilling;
import standin.server.InviteApi;
import standin.server.LoginApi;

/** BridgeActivity as Unity calls it; every answer is read from the messages Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {
    private BridgeActivity bridge;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // UnityPlayer.messages is static and outlives a test, so it is emptied before each one.
        UnityPlayer.messages.clear();
        bridge = Robolectric.buildActivity(BridgeActivity.class).setup().get();
    }

    private void initSDK() {
        // The first argument names the receiving object, the next fourteen name the callback
        // methods in feature order, and the last sets the language.
        bridge.initSDK("Game", "OnLogin", "OnPayment", "OnGetReward", "OnPageClose", "OnFriendList",
                "OnSendInvitation", "OnProfile", "OnRegistrationId", "OnIsLoginFacebook", "OnLoginFacebook",
                "OnShare", "OnPostPhoto", "OnGamePay", "OnRequestPermission", "zh_TW");
    }

    /** Makes the call and returns the first message Unity receives, as "method:text". */
    private static String answer(Runnable call) {
        // Cleared before the call so that message 0 is this call's answer, not an earlier one.
        UnityPlayer.messages.clear();
        call.run();
        TestSupport.waitFor(() -> !UnityPlayer.messages.isEmpty());
        UnityPlayer.Message message = UnityPlayer.messages.get(0);
        // Every answer must go to the object named first in initSDK.
        assertEquals("Game", message.object);
        return message.method + ":" + message.text;
    }

    @Test
    public void callsBeforeInitSDKAreRefusedThenTheLoginScreenOpens() {
        bridge.callLoginUI();
        bridge.callBilling("s1", "r1", "gem_30", "30", "x");
        bridge.callGamePay("s1", "r1", "p1", "c1", "30");
        bridge.getRegistrationId();
        // Running the main looper first lets posted work finish, so an empty result really means
        // the calls did nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(bridge).getNextStartedActivity());
        assertTrue(UnityPlayer.messages.isEmpty());

        initSDK();
        assertEquals("zh_TW", CONST.applicationLanguage);
        // initSDK also applies the language to the activity's configuration locale.
        assertEquals("zh_TW", bridge.getResources().getConfiguration().locale.toString());
        bridge.callLoginUI();
        Intent intent = shadowOf(bridge).getNextStartedActivity();
        assertEquals(LoginView.class.getName(), intent.getComponent().getClassName());
        assertEquals("Game", intent.getStringExtra("CALL_BACK_OBJECT"));
        assertEquals("OnLogin", intent.getStringExtra("LOGIN_CALL_BACK"));
    }

    /** Logs this account in as the login screen leaves it: a stored user row in DrariLioInfo. */
    private void login(String id, String account) throws Exception {
        DBData data = new DBData(bridge);
        // Only the account is encoded here, as the stored row holds it; the other fields are
        // passed as they stand.
        data.insertUSERTable(id, b64(account), "cHc=", "MA==", "MA==", "1", "session-" + id, "0");
        Constructor<UjetUser> user = UjetUser.class.getDeclaredConstructor(DBData.class);
        user.setAccessible(true);
        DrariLioInfo.getInstance().setLogin(user.newInstance(data).getUser(), "session-" + id, "google");
    }

    private static String b64(String text) {
        // Encodes the UTF-8 bytes with java.util.Base64's standard encoder.
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void billingHandsThePurchaseScreensResultOnAndReportsThePayment() throws Exception {
        login("71", "player");
        // Reset before payNextPurchase so that no earlier purchase is still held by the billing
        // service.
        InAppBillingService.reset();
        InAppBillingService.payNextPurchase();
        initSDK();
        bridge.callBilling("s1", "r1", "gem_30", "30", "x");
        TestSupport.waitFor(() -> shadowOf(bridge).peekNextStartedActivityForResult() != null);
        Intent screen = shadowOf(bridge).getNextStartedActivityForResult().intent;
        // The result passes through BridgeActivity to BillingProcess and comes back to Unity as
        // OnPayment with 0.
        assertEquals("OnPayment:0", answer(() -> shadowOf(bridge).receiveResult(screen, Activity.RESULT_OK,
                InAppBillingService.confirm(screen))));
    }

    /** Unity's call, then the pay screen it opens, listing the pay ways. */
    private GamePayProcess gamePay() {
        bridge.callGamePay("s1", "r1", "p1", "c1", "30");
        // The pay screen is built from the intent BridgeActivity started, so it receives its
        // extras.
        GamePayProcess page = Robolectric.buildActivity(GamePayProcess.class, shadowOf(bridge).getNextStartedActivity()).setup().get();
        ListView ways = page.findViewById(Utilities.getItemID(page, "bp_lv_purchase_list"));
        // The pay ways are filled in asynchronously; until then the adapter is null.
        TestSupport.waitFor(() -> ways.getAdapter() != null);
        return page;
    }

    /** Taps the TWM pay way. */
    private static void chooseTwm(GamePayProcess page) {
        ListView ways = page.findViewById(Utilities.getItemID(page, "bp_lv_purchase_list"));
        // Row 1 is the TWM way; the row view is built from the adapter and clicked directly.
        ways.getAdapter().getView(1, null, ways).performClick();
    }

    @Test
    public void gamePayOpensThePayScreenAndAnswersTheGamePayCallback() throws Exception {
        // A member with an account of its own, so game pay lists the pay ways.
        login("72", LoginViewTest.signedUpAccount("pw"));
        DrariLioInfo.getInstance().setApp("demoapp", "demoapp");
        initSDK();
        GamePayProcess list = gamePay();
        // Leaving the list with back answers OnGamePay with 1.
        assertEquals("OnGamePay:1", answer(list::onBackPressed));
        GamePayProcess page = gamePay();
        chooseTwm(page);
        // Denying READ_PHONE_STATE answers 2.
        assertEquals("OnGamePay:2", answer(() -> page.onRequestPermissionsResult(0,
                new String[] { Manifest.permission.READ_PHONE_STATE }, new int[] { PackageManager.PERMISSION_DENIED })));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted and TwmBilling told to pay, choosing TWM again answers 0.
        TwmBilling.payNext();
        assertEquals("OnGamePay:0", answer(() -> chooseTwm(page)));
    }

    @Test
    public void inviteReportsEachRewardTakenAndThePageClose() {
        // The event is filed under "bridge-app", the second argument to setApp below; its fields
        // are given as they stand.
        InviteApi.EVENTS.put("bridge-app", new InviteApi.Event("act-b", "fans01", "Like gift", 1, "Gold", 2, "Gem", 5, "Sword"));
        DrariLioInfo.getInstance().setApp("demoapp", "bridge-app");
        initSDK();
        bridge.callInvite("s7", "r7");
        InvitationPage page = Robolectric.buildActivity(InvitationPage.class, shadowOf(bridge).getNextStartedActivity())
                .setup().get();
        ListView friends = page.findViewById(Utilities.getItemID(page, "if_lv_friends"));
        TestSupport.waitFor(() -> friends.getAdapter() != null);
        // A friend must be checked before the invitation is sent; the gift button is enabled only
        // once the invitation is sent.
        friends.setItemChecked(0, true);
        Button gift = page.findViewById(Utilities.getItemID(page, "if_btn_get_gift1"));
        page.findViewById(Utilities.getItemID(page, "if_btn_send_invitation")).performClick();
        TestSupport.waitFor(gift::isEnabled);
        assertEquals("OnGetReward:1", answer(gift::performClick));
        // Closing answers with the text "1," as it stands.
        assertEquals("OnPageClose:1,",
                answer(() -> page.findViewById(Utilities.getItemID(page, "if_btn_close")).performClick()));
    }

    @Test
    public void announcementShowsTheServersNoticeAndShowsItAgain() {
        // The server sends this as the notice title; it is set back to empty at the end.
        LoginApi.postTitle = "Server notice";
        DrariLioInfo.getInstance().setApp("demoapp", "bridge-app");
        initSDK();
        bridge.showAnnouncement();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's title view is looked up by this id, used as it stands.
        assertEquals("Server notice", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(0x9011))
                .getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // After a dismiss, a second call shows the notice again.
        bridge.showAnnouncement();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        LoginApi.postTitle = "";
    }

    @Test
    public void facebookCallsLogInWhenNeededAndAnswerTheirCallbacks() {
        // Logging out and clearing the profile makes the first isLoginFacebook answer 1, not
        // logged in.
        LoginManager.getInstance().logOut();
        FacebookProfile.getInstance().setUserIdentifier("");
        FacebookProfile.getInstance().setUserName("");
        FacebookProfile.getInstance().setPictureUrl("");
        initSDK();
        assertEquals("OnIsLoginFacebook:1", answer(bridge::isLoginFacebook));
        // Not logged in: a login runs first and the profile follows it.
        assertEquals("OnProfile:100001|Stand-in Player|https://graph.facebook.com/100001/picture",
                answer(bridge::getUserProfile));
        assertEquals("OnIsLoginFacebook:0", answer(bridge::isLoginFacebook));
        assertEquals("OnFriendList:100002|Dan Playing|https://graph.facebook.com/100002/picture,"
                + "100003|Eve Playing|https://graph.facebook.com/100003/picture", answer(() -> bridge.getFriendList("invited")));
        assertEquals("OnSendInvitation:0", answer(() -> bridge.sendInvitation("AVinvite01,AVinvite02", "come")));
        assertEquals("OnShare:0", answer(() -> bridge.shareContent("t", "s", "c", "http://a.example", null, null)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Without the Facebook app installed, postPhoto answers -1 with a message; installing its
        // package below changes the answer to 0.
        assertEquals("OnPostPhoto:-1|Do not install Facebook application", answer(() -> bridge.postPhoto(png.toByteArray())));
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(bridge.getPackageManager()).installPackage(facebookApp);
        assertEquals("OnPostPhoto:0", answer(() -> bridge.postPhoto(png.toByteArray())));
        // answerNext sets how the next Facebook login or share ends.
        StandInFacebook.answerNext(StandInFacebook.Outcome.CANCEL);
        assertEquals("OnLoginFacebook:1", answer(bridge::loginFacebook));
        StandInFacebook.answerNext(StandInFacebook.Outcome.ERROR);
        assertEquals("OnShare:2", answer(() -> bridge.shareContent("t", "s", "c", "http://a.example", null, null)));
        // A cancelled forced login ends there: once logged in again, a share posts once.
        AccessToken token = AccessToken.getCurrentAccessToken();
        LoginManager.getInstance().logOut();
        StandInFacebook.answerNext(StandInFacebook.Outcome.CANCEL);
        // Logged out and the forced login cancelled, the share answers 1 and posts nothing.
        assertEquals("OnShare:1", answer(() -> bridge.shareContent("t", "s", "c", "http://a.example", null, null)));
        AccessToken.setCurrentAccessToken(token);
        String before = StandInFacebook.newId();
        assertEquals("OnShare:0", answer(() -> bridge.shareContent("t", "s", "c", "http://a.example", null, null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The id is "100001_" followed by a number from index 7; the assertion requires that
        // number to have grown by exactly 2 since the id read before the share.
        assertEquals("100001_" + (Integer.parseInt(before.substring(7)) + 2), StandInFacebook.newId());
    }

    @Test
    public void requestPermissionAsksForTheMissingOneAndSendsBothResultsAfterTheAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        initSDK();
        // CAMERA is already granted, so only READ_PHONE_STATE is requested.
        bridge.requestPermission(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, request.requestedPermissions);
        // Nothing is sent to Unity until the answer to the request arrives.
        assertTrue(UnityPlayer.messages.isEmpty());
        // Results come in the order of the original request, joined by commas: CAMERA then
        // READ_PHONE_STATE, both 0.
        assertEquals("OnRequestPermission:0,0", answer(() -> bridge.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED })));
        // Nothing missing: the results are sent at once.
        assertEquals("OnRequestPermission:0", answer(() -> bridge.requestPermission(new String[] { Manifest.permission.CAMERA })));
    }

    @Test
    public void registrationIdIsTheOneRegisteredThroughGCM() {
        // Registered before initSDK; getRegistrationId answers with this same id.
        GCMRegistrar.register(bridge, "sender9");
        initSDK();
        String id = GCMRegistrar.getRegistrationId(bridge);
        assertTrue(id.startsWith("standin-sender9-"));
        assertEquals("OnRegistrationId:" + id, answer(bridge::getRegistrationId));
    }

    @Test
    public void traceEventsReachTheAnalytics() {
        initSDK();
        bridge.traceLevelEvent(3, "boss");
        // A level event has category "Level", the level number as action and the name as label.
        assertEquals(Map.of("&ec", "Level", "&ea", "3", "&el", "boss"), event());
        bridge.traceCustomEvent("shop", "open");
        assertEquals(Map.of("&ec", "Custom", "&ea", "shop", "&el", "open"), event());
        // FlurryAgent records each event as "event " plus its label.
        assertTrue(FlurryAgent.events.containsAll(java.util.List.of("event boss", "event open")));
    }

    private static Map<String, String> event() {
        // Only the last hit is read; Map.of throws on a null value, so a missing key fails the
        // test.
        Map<String, String> hit = EasyTracker.hits.get(EasyTracker.hits.size() - 1);
        return Map.of("&ec", hit.get("&ec"), "&ea", hit.get("&ea"), "&el", hit.get("&el"));
    }

    @Test
    public void floatingButtonStandsAtItsPlaceHidesShowsAgainAndGoes() {
        ViewGroup content = bridge.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // The position arrives as strings and is parsed, so "120" and "80" set left and top, while
        // "12px" below throws NumberFormatException.
        bridge.createFolatingView("s1", "r1", "a1", "120", "80");
        // The button is added after the existing children, at index views.
        View button = content.getChildAt(views);
        // Running the main looper lays the button out, so getLeft and getTop have values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, button.getLeft());
        assertEquals(80, button.getTop());
        bridge.setFloatingViewVisable(false);
        assertEquals(View.GONE, button.getVisibility());
        // A result with request code 101 makes the hidden button visible again.
        bridge.onActivityResult(101, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, button.getVisibility());
        bridge.dismissFloatingView();
        // Dismissing removes the button, restoring the earlier child count.
        assertEquals(views, content.getChildCount());
        assertThrows(NumberFormatException.class, () -> bridge.createFolatingView("s1", "r1", "a1", "12px", "80"));
    }
}
