/*
 * onCreate reads the intent extras, wires the buttons, asks the server for the invite event and
 * loads the Facebook friends, logging in first if needed. getInviteFriendSetting stores the event
 * and fills three arrays, infos, conditions and taken, which share REWARDS' indices and which
 * showEvent reads to draw the buttons. Clicks start server calls whose answers come back through
 * the ConnectOnCompleteListener methods, which update the bundle and redraw. inviteBundle is null
 * until getInviteFriendSetting runs, and onClick, showEvent and the other answers all read it.
 * takingReward carries the pressed reward from onClick to getRewardRecord.
 */
package com.drarilio.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilio.facebook.FacebookInviteFriend;
import com.drarilio.facebook.FacebookOncompleteListener;
import com.drarilio.facebook.FacebookProcess;
import com.drarilio.facebook.FacebookProfile;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.lorbemex.login.ConnectUjetServer;
import com.lorbemex.login.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The invitation page ShowInvitationPage opens: shows the game's invite event from the server,
 * sends invitations to the chosen Facebook friends and records them, and lets the player take each
 * reward reached and the like reward. Each reward taken goes to the listener's getReward, and all
 * of them to pageClose when the page closes.
 */
public class InvitationPage extends Activity implements ConnectOnCompleteListener, View.OnClickListener
{
	/** The rewards by number (Reward.getRewardNo), as the server names them. */
	private static final String[] REWARDS = { "like", "first", "second", "third" };
	/**
	 * Resource names of the reward buttons, in REWARDS order: REWARD_BUTTONS[i] is the button that
	 * takes REWARDS[i].
	 */
	private static final String[] REWARD_BUTTONS = { "if_btn_get_like_reward", "if_btn_get_gift1", "if_btn_get_gift2", "if_btn_get_gift3" };

	private String inviteMessage;
	private String gameAccount;
	private String appId;
	private ConnectUjetServer connect;
	private CallbackManager callbackManager;
	private InviteBundle inviteBundle;
	private String[] infos;
	/**
	 * conditions[0] is always 0, because the like reward is reached by liking, not by a count.
	 */
	private int[] conditions;
	private boolean[] taken;
	/**
	 * getRewardRecord credits whatever index is here when the answer arrives, not the index that
	 * was current when the request was sent.
	 */
	private int takingReward;
	/**
	 * Rewards taken while this page is open, handed to pageClose in finish.
	 */
	private ArrayList<Reward> rewardList = new ArrayList<Reward>();
	private Button[] rewardButtons = new Button[REWARDS.length];
	private ListView friendsView;
	/**
	 * Replaced in showFriends; its positions match the list view's rows, which sendInvitation
	 * relies on.
	 */
	private ArrayList<FacebookProfile> friends = new ArrayList<FacebookProfile>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Utilities.getLayoutID(this, "drarilio_invite_page"));
		// Any missing extra is null and is passed on to the server calls unchanged.
		inviteMessage = getIntent().getStringExtra("inviteMessage");
		gameAccount = getIntent().getStringExtra("gameAccount");
		appId = getIntent().getStringExtra("app_id");
		// One CallbackManager serves both the login and the invite dialog; onActivityResult
		// forwards results to it.
		callbackManager = CallbackManager.Factory.create();

		for (int index = 0; index < REWARDS.length; index++)
		{
			// Buttons are looked up by resource name, so the layout and REWARD_BUTTONS must agree.
			rewardButtons[index] = findViewById(Utilities.getItemID(this, REWARD_BUTTONS[index]));
			rewardButtons[index].setOnClickListener(this);
		}
		findViewById(Utilities.getItemID(this, "if_btn_like")).setOnClickListener(this);
		findViewById(Utilities.getItemID(this, "if_btn_send_invitation")).setOnClickListener(this);
		findViewById(Utilities.getItemID(this, "if_btn_close")).setOnClickListener(this);
		friendsView = findViewById(Utilities.getItemID(this, "if_lv_friends"));
		// Multiple-choice mode lets getCheckedItemPositions report every ticked friend.
		friendsView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		connect = new ConnectUjetServer(this, this);
		// The answer arrives in getInviteFriendSetting.
		connect.inviteFriend(gameAccount, appId);
		// The friends come with a Facebook login.
		if (FacebookProcess.getInstance().getFriendList(this).getInvitableFriendList() != null)
		{
			showFriends();
		}
		else
		{
			// The null fail message makes a failed, cancelled or throwing login show nothing; the
			// friend list is then never filled, and sending reports the empty-list alert.
			FacebookProcess.getInstance().loginFacebook(this, callbackManager, new Outcome(null)
			{
				@Override
				public void onSuccess(Bundle value)
				{
					showFriends();
				}
			});
		}
	}

	/** Lists the friends who can be invited, to be chosen. */
	private void showFriends()
	{
		// The adapter rows are built from this same list in the same order, so row i is
		// friends.get(i).
		friends = FacebookProcess.getInstance().getFriendList(this).getInvitableFriendList();
		ArrayList<String> names = new ArrayList<String>();
		for (FacebookProfile friend : friends)
		{
			names.add(friend.getUserName());
		}
		friendsView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	/** Shows the invite count and each reward: taken, or to be taken once reached (only then its button works). */
	private void showEvent()
	{
		((TextView) findViewById(Utilities.getItemID(this, "if_tv_have_invite_number")))
				.setText(getString(Utilities.getStringID(this, "invite_have_invite_number"), inviteBundle.invite_count));
		for (int index = 0; index < REWARDS.length; index++)
		{
			// Index 0 is reached once the player has liked; indices 1 to 3 are reached when
			// invite_count meets the condition, e.g. count 5 with conditions 3, 5 and 10 reaches
			// first and second but not third.
			boolean reached = index == 0 ? inviteBundle.isLike : inviteBundle.invite_count >= conditions[index];
			// A taken reward stays disabled, so each reward can be requested only once.
			rewardButtons[index].setEnabled(reached && !taken[index]);
			if (taken[index])
				rewardButtons[index].setText(getString(Utilities.getStringID(this, "invite_reward_taken"), infos[index]));
			else if (index == 0)
				rewardButtons[index].setText(getString(Utilities.getStringID(this, "invite_like_reward"), infos[index]));
			else
				rewardButtons[index].setText(getString(Utilities.getStringID(this, "invite_reward_condition"), infos[index], conditions[index]));
		}
	}

	@Override
	public void onClick(View view)
	{
		// Reward buttons are matched by identity first; a match sends that reward's server name
		// from REWARDS and leaves the outcome to getRewardRecord.
		for (int index = 0; index < REWARDS.length; index++)
		{
			if (view == rewardButtons[index])
			{
				takingReward = index;
				connect.sendRewardRecord(gameAccount, appId, inviteBundle.act_id, REWARDS[index]);
				return;
			}
		}
		if (view.getId() == Utilities.getItemID(this, "if_btn_like"))
		{
			// Liking happens on the fan page; the like reward can be taken from then on.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + inviteBundle.fansID)));
			// The like is recorded and isLike is set at once, without waiting for the server, so
			// the like reward button enables straight away.
			connect.sendPressLike(gameAccount, appId, inviteBundle.act_id);
			inviteBundle.isLike = true;
			showEvent();
		}
		else if (view.getId() == Utilities.getItemID(this, "if_btn_send_invitation"))
		{
			sendInvitation();
		}
		else if (view.getId() == Utilities.getItemID(this, "if_btn_close"))
		{
			finish();
		}
	}

	/** Sends the chosen friends a Facebook request, then records them on the server (id: name). */
	private void sendInvitation()
	{
		ArrayList<String> friendIDs = new ArrayList<String>();
		// Maps each chosen friend's id to their name; it is final because onSuccess sends it
		// later.
		final JSONObject namelist = new JSONObject();
		SparseBooleanArray checked = friendsView.getCheckedItemPositions();
		try
		{
			for (int position = 0; position < friends.size(); position++)
			{
				// checked.get is false for any position never ticked, so only ticked rows are
				// collected.
				if (checked.get(position))
				{
					friendIDs.add(friends.get(position).getUserIdentifier());
					namelist.put(friends.get(position).getUserIdentifier(), friends.get(position).getUserName());
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (friendIDs.isEmpty())
			showMessage(Utilities.getString(this, "invite_send_empty_list_alert"));
		else
			FacebookInviteFriend.inviteFriends(this, friendIDs, inviteMessage, callbackManager, new Outcome("invite_send_invitation_failed")
			{
				@Override
				public void onSuccess(Bundle value)
				{
					// Choices are cleared only on success, so after a failure the same friends
					// stay ticked for another try.
					friendsView.clearChoices();
					friendsView.requestLayout();
					// getSendingRecord receives the new total invite count.
					connect.sendInvitation(gameAccount, appId, inviteBundle.act_id, namelist);
				}
			});
	}

	/** A Facebook call's outcome: the failures are shown (a failed login shows nothing). */
	private abstract class Outcome implements FacebookOncompleteListener
	{
		/**
		 * A null failMessage marks the login; any other value is a string resource name, shown by
		 * onFail, while exceptions and cancels show fixed messages.
		 */
		private String failMessage;

		Outcome(String failMessage)
		{
			this.failMessage = failMessage;
		}

		@Override
		public void onFail()
		{
			if (failMessage != null)
				showMessage(Utilities.getString(InvitationPage.this, failMessage));
		}

		@Override
		public void onException(FacebookException error)
		{
			if (failMessage != null)
				showMessage(Utilities.getString(InvitationPage.this, "invite_send_invitation_error"));
		}

		@Override
		public void onCancel()
		{
			if (failMessage != null)
				showMessage(Utilities.getString(InvitationPage.this, "invite_send_invitation_cancel"));
		}
	}

	private void showMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void getInviteFriendSetting(InviteBundle inviteBundle, int result_code, String result_msg)
	{
		this.inviteBundle = inviteBundle;
		// All three arrays follow REWARDS order: like, first, second, third.
		infos = new String[] { inviteBundle.like_info, inviteBundle.first_info, inviteBundle.second_info, inviteBundle.third_info };
		conditions = new int[] { 0, inviteBundle.first_condition, inviteBundle.second_condition, inviteBundle.third_condition };
		taken = new boolean[] { inviteBundle.isGetLikeReward, inviteBundle.isGetFirstReward, inviteBundle.isGetSecondReward, inviteBundle.isGetThirdReward };
		// The like and send buttons are enabled only here, once the event exists.
		findViewById(Utilities.getItemID(this, "if_btn_like")).setEnabled(true);
		findViewById(Utilities.getItemID(this, "if_btn_send_invitation")).setEnabled(true);
		showEvent();
	}

	@Override
	public void getSendingRecord(int invite_count, int result_code, String result_msg)
	{
		// The server's total replaces the local count; showEvent then rechecks which rewards are
		// reached.
		inviteBundle.invite_count = invite_count;
		showEvent();
		showMessage(Utilities.getString(this, "invite_send_invitation_success"));
	}

	@Override
	public void getRewardRecord(int result_code, String result_msg)
	{
		// Reward numbers are REWARDS indices, so Reward 0 is the like reward.
		Reward reward = new Reward(takingReward);
		taken[takingReward] = true;
		rewardList.add(reward);
		showEvent();
		showMessage(getString(Utilities.getStringID(this, "invite_get_reward"), infos[takingReward]));
		// The listener hears of each reward at once, and again in the list given to pageClose.
		ShowInvitationPage.getRewardOnCompeleteListener.getReward(reward);
	}

	@Override
	public void showError(String msg, String key)
	{
		// The server's message is shown whichever call failed.
		showMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the Facebook login and invite dialogs would never report their
		// outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** However the page closes, the listener hears of the rewards taken on it. */
	@Override
	public void finish()
	{
		// Runs before super.finish, so the list is reported whether the close button or another
		// path ends the page.
		ShowInvitationPage.getRewardOnCompeleteListener.pageClose(rewardList);
		super.finish();
	}
}
