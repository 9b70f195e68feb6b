/*
 * Exercises the invitation page against the local test server. open registers an invite event for
 * an app id, builds the page through ShowInvitationPage with a listener that records reward
 * numbers taken and those reported on close, then starts InvitationPage from the launched intent
 * and waits for its friend list. Buttons and texts are found by resource name. Reward buttons
 * unlock by invite count, each reward can be taken once even from a second page, and cancelled or
 * empty sends record nothing.
 */
package com.drarilio.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.StandInFacebook;
import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.Utilities;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.TestSupport;
import standin.server.InviteApi;

@RunWith(RobolectricTestRunner.class)
public class InvitationPageTest {

    /**
     * Reward numbers the page handed to getReward, in order.
     */
    private final ArrayList<Integer> got = new ArrayList<Integer>();
    /**
     * Reward numbers reported by pageClose when the page shuts.
     */
    private final ArrayList<Integer> closed = new ArrayList<Integer>();

    /** Runs the app's event and opens the page for role r1 on server s1, as BridgeActivity.callInvite does. */
    private InvitationPage open(String appId, boolean withEvent) {
        TestSupport.startServer();
        if (withEvent) {
            // Going by the assertions, the event holds an id, the fan page "fans01", the like
            // reward, then count and reward pairs: 1 Gold, 2 Gem, 5 Sword.
            InviteApi.EVENTS.put(appId, new InviteApi.Event("act-" + appId, "fans01", "Like gift", 1, "Gold", 2, "Gem", 5, "Sword"));
        }
        // The app id passed second picks which event the server returns; the no-event test relies
        // on an id never put in EVENTS.
        DrariLioInfo.getInstance().setApp("demoapp", appId);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Server s1 and role r1 make the player key "s1_r1" that the server records likes under.
        new ShowInvitationPage(host, "join the game and play with me").setPlayerInfo("s1", "r1")
                .setInvitationOnCompeleteListener(new InvitationOnCompeleteListener() {
                    @Override
                    public void pageClose(ArrayList<Reward> rewardList) {
                        for (Reward reward : rewardList) {
                            closed.add(reward.getRewardNo());
                        }
                    }

                    @Override
                    public void getReward(Reward reward) {
                        got.add(reward.getRewardNo());
                    }
                }).show();
        Intent intent = shadowOf(host).getNextStartedActivity();
        InvitationPage page = Robolectric.buildActivity(InvitationPage.class, intent).setup().get();
        TestSupport.waitFor(() -> friends(page).getAdapter() != null);
        return page;
    }

    private static Button button(Activity page, String id) {
        return (Button) page.findViewById(Utilities.getItemID(page, id));
    }

    private static String text(Activity page, String id) {
        return ((TextView) page.findViewById(Utilities.getItemID(page, id))).getText().toString();
    }

    private static ListView friends(Activity page) {
        return (ListView) page.findViewById(Utilities.getItemID(page, "if_lv_friends"));
    }

    @Test
    public void invitesFriendsAndTakesEachRewardReachedOnce() {
        InvitationPage page = open("invite-app-1", true);
        TestSupport.waitFor(() -> text(page, "if_tv_have_invite_number").equals("Friends invited: 0"));
        assertEquals("Gold (invite 1 friends)", text(page, "if_btn_get_gift1"));
        assertEquals("Sword (invite 5 friends)", text(page, "if_btn_get_gift3"));
        // With 0 invited, even the 1-friend Gold reward stays locked.
        assertFalse(button(page, "if_btn_get_gift1").isEnabled());

        // Two friends chosen: Facebook sends the request, the server records both and the page shows its count.
        assertEquals(3, friends(page).getAdapter().getCount());
        // Rows 0 and 2 are checked, so the request goes to two of the three invitable friends.
        friends(page).setItemChecked(0, true);
        friends(page).setItemChecked(2, true);
        button(page, "if_btn_send_invitation").performClick();
        TestSupport.waitFor(() -> text(page, "if_tv_have_invite_number").equals("Friends invited: 2"));
        // At 2 invited, Gold (1) and Gem (2) unlock while Sword (5) stays locked.
        assertTrue(button(page, "if_btn_get_gift1").isEnabled());
        assertTrue(button(page, "if_btn_get_gift2").isEnabled());
        assertFalse(button(page, "if_btn_get_gift3").isEnabled());

        // A page opened now shows the server's record; once page 1 takes the Gem, its stale button is refused.
        InvitationPage second = open("invite-app-1", true);
        TestSupport.waitFor(() -> text(second, "if_tv_have_invite_number").equals("Friends invited: 2"));
        button(page, "if_btn_get_gift2").performClick();
        TestSupport.waitFor(() -> got.size() == 1);
        // A taken reward is relabelled "(taken)" and disabled on the page that took it.
        assertEquals("Gem (taken)", text(page, "if_btn_get_gift2"));
        assertFalse(button(page, "if_btn_get_gift2").isEnabled());
        // The second page still shows Gem enabled; the server refuses it with a toast, and got
        // gains no entry for it.
        button(second, "if_btn_get_gift2").performClick();
        TestSupport.waitFor(() -> "This reward has already been taken".equals(ShadowToast.getTextOfLatestToast()));
        button(page, "if_btn_get_gift1").performClick();
        TestSupport.waitFor(() -> got.size() == 2);
        // Reward numbers follow the buttons: Gem is 2 and Gold is 1, taken in that order.
        assertEquals("[2, 1]", got.toString());

        button(page, "if_btn_close").performClick();
        assertTrue(page.isFinishing());
        // pageClose lists the same rewards, in the order taken.
        assertEquals("[2, 1]", closed.toString());
    }

    @Test
    public void likeOpensTheFanPageAndUnlocksTheLikeReward() {
        InvitationPage page = open("invite-app-2", true);
        TestSupport.waitFor(() -> button(page, "if_btn_like").isEnabled());
        assertFalse(button(page, "if_btn_get_like_reward").isEnabled());
        button(page, "if_btn_like").performClick();
        // The like button opens the fan page URL built from the event's fan id.
        assertEquals("https://www.facebook.com/fans01", shadowOf(page).getNextStartedActivity().getDataString());
        // The like reward unlocks at once, and the wait below confirms the server recorded the
        // like before the reward is asked for.
        assertTrue(button(page, "if_btn_get_like_reward").isEnabled());
        TestSupport.waitFor(() -> InviteApi.liked("invite-app-2", "s1_r1"));
        button(page, "if_btn_get_like_reward").performClick();
        TestSupport.waitFor(() -> got.size() == 1);
        // The like reward is numbered 0.
        assertEquals(0, (int) got.get(0));
        assertEquals("Like gift (taken)", text(page, "if_btn_get_like_reward"));
    }

    @Test
    public void aSendWithoutFriendsOrCancelledRecordsNothingAndAMissingEventIsShown() {
        InvitationPage page = open("invite-app-3", true);
        TestSupport.waitFor(() -> button(page, "if_btn_send_invitation").isEnabled());
        button(page, "if_btn_send_invitation").performClick();
        // Sending with nothing checked only shows a toast; nothing is sent.
        assertEquals("Choose the friends to invite first.", ShadowToast.getTextOfLatestToast());

        StandInFacebook.answerNext(StandInFacebook.Outcome.CANCEL);
        friends(page).setItemChecked(1, true);
        button(page, "if_btn_send_invitation").performClick();
        TestSupport.waitFor(() -> "The invitations were cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled friend was not recorded: a sent request for another friend makes the count 1.
        friends(page).setItemChecked(1, false);
        friends(page).setItemChecked(0, true);
        button(page, "if_btn_send_invitation").performClick();
        TestSupport.waitFor(() -> text(page, "if_tv_have_invite_number").equals("Friends invited: 1"));

        InvitationPage none = open("invite-app-none", false);
        TestSupport.waitFor(() -> "No invite event for this game".equals(ShadowToast.getTextOfLatestToast()));
        // With no event the send button stays disabled, after the toast.
        assertFalse(button(none, "if_btn_send_invitation").isEnabled());
    }
}
