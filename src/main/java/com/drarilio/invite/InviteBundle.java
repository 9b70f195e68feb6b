/*
 * A plain data holder filled from the server's answer. InvitationPage copies the info and
 * condition fields into arrays, and writes invite_count and isLike back as the page changes them.
 * Strings start empty and flags false until filled.
 */
package com.drarilio.invite;

import org.json.JSONArray;

/**
 * The invite event ConnectUjetServer.inviteFriend reads from the server: the event's settings,
 * the names already invited and the rewards already taken.
 */
public class InviteBundle
{
	public String act_id = "";
	public String like_info = "";
	public int first_condition;
	public String first_info = "";
	public int second_condition;
	public String second_info = "";
	public int third_condition;
	public String third_info = "";
	public String fansID = "";

	public int invite_count;
	public JSONArray invite_names = new JSONArray();

	public boolean isGetLikeReward = false;
	public boolean isGetFirstReward = false;
	public boolean isGetSecondReward = false;
	public boolean isGetThirdReward = false;
	public boolean isLike = false;
}
