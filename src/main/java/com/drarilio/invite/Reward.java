/*
 * Holds only a reward number, fixed at construction and read through getRewardNo.
 */
package com.drarilio.invite;

/**
 * A reward taken on the invitation page: 0 is the like reward, 1 to 3 the rewards for the first,
 * second and third invitation count.
 */
public class Reward
{
	private int rewardNo;

	public Reward(int rewardNo)
	{
		this.rewardNo = rewardNo;
	}

	public int getRewardNo()
	{
		return rewardNo;
	}
}
