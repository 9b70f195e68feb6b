package com.drarilio.invite;

/**
 * Answers of ConnectUjetServer's invite calls, given on the main thread.
 */
public interface ConnectOnCompleteListener
{
	/** The invite event (inviteFriend). */
	void getInviteFriendSetting(InviteBundle inviteBundle, int result_code, String result_msg);

	/** The invitations were recorded (sendInvitation); invite_count is the player's total. */
	void getSendingRecord(int invite_count, int result_code, String result_msg);

	/** The reward was recorded (sendRewardRecord). */
	void getRewardRecord(int result_code, String result_msg);

	/** A call failed; key names the call ("invite_friend", "send_invitation", "send_reward", "send_like"). */
	void showError(String msg, String key);
}
