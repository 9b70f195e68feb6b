/*
 * Opens InvitationPage, passing the invite message, a per-player account key and the app id as
 * intent extras. The app id is read from DrariLioInfo when the object is built. The completion
 * listener is kept in a static field, so it is shared by every instance and outlives this object.
 * setPlayerInfo should be called before show, or the gameAccount extra is null.
 */
package com.drarilio.invite;

import android.app.Activity;
import android.content.Intent;

import com.lorbemex.login.DrariLioInfo;
import com.lorbemex.login.Utilities;

public class ShowInvitationPage {
	
	static InvitationOnCompeleteListener getRewardOnCompeleteListener;
	private Activity activity;
	private String inviteMessage,gameAccount,app_id;

	public ShowInvitationPage(Activity activity,String inviteMessage)
	{
		this.activity=activity;
		this.inviteMessage=inviteMessage;
		app_id=DrariLioInfo.getInstance().getAppId();
	}

	/** The invite records are kept per player: the role on its server. */
	public ShowInvitationPage setPlayerInfo(String serverID,String roleID)
	{
		// For example, server "3" and role "77" give the key "3_77".
		gameAccount=serverID + "_" + roleID;
		return this;
	}

	public ShowInvitationPage setInvitationOnCompeleteListener(InvitationOnCompeleteListener getRewardOnCompeleteListener)
	{
		ShowInvitationPage.getRewardOnCompeleteListener=getRewardOnCompeleteListener;
		return this;
	}

	public void show()
	{
		// An analytics event is recorded before the page is opened.
		Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "邀請",null);
		Intent intent = new Intent();
		intent.setClass(activity, InvitationPage.class);
		intent.putExtra("inviteMessage", inviteMessage);
		intent.putExtra("gameAccount", gameAccount);
		intent.putExtra("app_id", app_id);
		activity.startActivity(intent);
	}
}
