package com.drarilio.invite;

import android.app.Activity;
import android.content.Intent;

import com.lorbemex.login.Utilities;

public class ShowInvitationPage {
	
	static InvitationOnCompeleteListener getRewardOnCompeleteListener;

	public ShowInvitationPage(Activity activity,String inviteMessage,String gameAccount,String app_id,InvitationOnCompeleteListener getRewardOnCompeleteListener)
	{
		ShowInvitationPage.getRewardOnCompeleteListener=getRewardOnCompeleteListener;
		Utilities.setAnalysis(activity, "Android SDK", "按下按鈕", "邀請",null);
		Intent intent = new Intent();
		intent.setClass(activity, InvitationPage.class);
		intent.putExtra("inviteMessage", inviteMessage);
		intent.putExtra("gameAccount", gameAccount);
		intent.putExtra("app_id", app_id);
		activity.startActivity(intent);
	}
}
