/*
 * Drives the FacebookProcess singleton through a host activity and one shared listener that
 * appends a word per callback to outcomes. await polls until a word arrives, checks it is the only
 * one and the expected one, then clears the list, so every call under test must end in exactly one
 * callback. StandInFacebook.answerNext decides how the next Facebook step answers, and setUp logs
 * out first because login state outlives a single test.
 */
package com.drarilio.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.StandInFacebook;
import com.facebook.login.LoginManager;
import com.lorbemex.login.BundleFBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TestSupport;

/** FacebookProcess called the way BridgeActivity calls it, against the Facebook stand-in's graph. */
@RunWith(RobolectricTestRunner.class)
public class FacebookProcessTest {

    /** Hands its activity results to the callback manager, as BridgeActivity does. */
    public static class Host extends Activity {
        /**
         * A field initializer, so every Host built by Robolectric gets its own callback registry.
         */
        final CallbackManager callbackManager = CallbackManager.Factory.create();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forwarding, login and dialog results would never reach the callbacks
            // FacebookProcess registers, and await would keep waiting.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final List<String> outcomes = new ArrayList<String>();
    /**
     * Keeps the bundle of the latest onSuccess so a test can read the user it carries.
     */
    private Bundle successData;
    private final FacebookOncompleteListener listener = new FacebookOncompleteListener() {
        public void onSuccess(Bundle value) { successData = value; outcomes.add("success"); }
        public void onFail() { outcomes.add("fail"); }
        public void onException(FacebookException error) { outcomes.add("exception"); }
        public void onCancel() { outcomes.add("cancel"); }
    };
    private Host host;
    private final FacebookProcess facebook = FacebookProcess.getInstance();

    @Before
    public void setUp() {
        LoginManager.getInstance().logOut();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private void await(String outcome) {
        // Any callback ends the wait; the assert then fails on a wrong word or on more than one
        // word.
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        assertEquals(Arrays.asList(outcome), outcomes);
        outcomes.clear();
    }

    private void login() {
        facebook.loginFacebook(host, host.callbackManager, listener);
        await("success");
    }

    @Test
    public void loginLoadsProfileAndBothFriendLists() {
        // Checked before login to show setUp's logOut left no session behind.
        assertFalse(facebook.isLoginFacebook(host));
        login();
        assertTrue(facebook.isLoginFacebook(host));
        // The success bundle carries the user under "fbuser" as a serialized BundleFBUser.
        assertEquals("100001", ((BundleFBUser) successData.getSerializable("fbuser")).getUserID());
        assertEquals("100001|Stand-in Player|https://graph.facebook.com/100001/picture",
                facebook.getUserProfile(host).getStringFormatProfile());
        FacebookFriendsList friends = facebook.getFriendList(host);
        // Each friend renders as id|name|picture URL, joined by commas; the invitable list and the
        // invited list come back apart.
        assertEquals("AVinvite01|Amy Invitable|https://graph.facebook.com/AVinvite01/picture,"
                + "AVinvite02|Ben Invitable|https://graph.facebook.com/AVinvite02/picture,"
                + "AVinvite03|Cid Invitable|https://graph.facebook.com/AVinvite03/picture",
                friends.getStringFormatInvitableFriendList());
        assertEquals("100002|Dan Playing|https://graph.facebook.com/100002/picture,"
                + "100003|Eve Playing|https://graph.facebook.com/100003/picture",
                friends.getStringFormatInvitedFriendList());
    }

    @Test
    public void cancelledOrFailedLoginLeavesUserLoggedOut() {
        // A cancelled login reaches onCancel, while an ERROR answer to login reaches onFail, not
        // onException.
        StandInFacebook.answerNext(StandInFacebook.Outcome.CANCEL);
        facebook.loginFacebook(host, host.callbackManager, listener);
        await("cancel");
        StandInFacebook.answerNext(StandInFacebook.Outcome.ERROR);
        facebook.loginFacebook(host, host.callbackManager, listener);
        await("fail");
        assertFalse(facebook.isLoginFacebook(host));
    }

    @Test
    public void invitationToTwoFriendsReportsSuccess() {
        login();
        facebook.sendInvitation(host, new ArrayList<String>(Arrays.asList("AVinvite01", "AVinvite02")),
                "come and play", host.callbackManager, listener);
        await("success");
        StandInFacebook.answerNext(StandInFacebook.Outcome.CANCEL);
        // A null message is accepted, and CANCEL on the request is reported through onCancel.
        facebook.sendInvitation(host, new ArrayList<String>(Arrays.asList("AVinvite03")), null,
                host.callbackManager, listener);
        await("cancel");
    }

    @Test
    public void linkShareAndPhotoPostReportTheirOutcome() {
        login();
        facebook.shareContent(host, "title", "subtitle", "content", "https://game.example/",
                "https://game.example/a.png", new String[] { "100002" }, host.callbackManager, listener);
        await("success");
        facebook.postPhoto(host, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), host.callbackManager, listener);
        await("success");
        StandInFacebook.answerNext(StandInFacebook.Outcome.ERROR);
        facebook.postPhoto(host, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), host.callbackManager, listener);
        // The same ERROR answer that made login call onFail makes the photo post call onException.
        await("exception");
    }
}
