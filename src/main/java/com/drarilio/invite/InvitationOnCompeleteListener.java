/*
 * The two callbacks InvitationPage makes through ShowInvitationPage.getRewardOnCompeleteListener:
 * one per reward taken, and one list on close.
 */
package com.drarilio.invite;

import java.util.ArrayList;

/**
 * What the invitation page reports: each reward as it is taken, and all the rewards taken when
 * the page closes.
 */
public interface InvitationOnCompeleteListener
{
	public void pageClose(ArrayList<Reward> rewardList);

	public void getReward(Reward reward);
}
