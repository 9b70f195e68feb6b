/*
 * Sends a Facebook game request to the given user IDs through the SDK's request dialog, and
 * reports the dialog's outcome to the listener as success, error or cancel. If the dialog can't be
 * shown, the listener gets onFail instead, and a toast asks the user to install the Facebook app.
 */
package com.drarilio.facebook;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.lorbemex.login.CONST;

import java.util.List;

public class FacebookInviteFriend {
	
	static public void inviteFriends(Activity activity, List<String> inviteFriendIDList, String message, CallbackManager callbackManager, final FacebookOncompleteListener facebookOncompleteListener){
		if(CONST.DEBUG)
			Log.d("SendRequestToFriend.inviteFriends", "inviteFriendIDList : " + inviteFriendIDList);
		

		// Each ID is followed by a comma, so ["12","34"] becomes "12,34,"; a null or empty list
		// leaves the recipient string empty.
		String strTo = "";
		if(inviteFriendIDList!=null){
			for(int i=0;i<inviteFriendIDList.size();i++){					
				strTo += inviteFriendIDList.get(i) + ",";	
			}
		}
		
		if(message==null)
			message = "join the game and play with me";
		
		// The listener is called on both branches, so it must not be null.
		if (GameRequestDialog.canShow()) {
			GameRequestContent content = new GameRequestContent.Builder()
				    .setMessage(message)
				    .setTo(strTo)
				    .build();
				GameRequestDialog requestDialog = new GameRequestDialog(activity);
				requestDialog.registerCallback(callbackManager,
				    new FacebookCallback<GameRequestDialog.Result>() {

						@Override
						public void onSuccess(GameRequestDialog.Result result) {
							// Success carries no data, so the listener receives null rather than a
							// Bundle.
							facebookOncompleteListener.onSuccess(null);
						}

						@Override
						public void onError(FacebookException error) {
							facebookOncompleteListener.onException(error);
						}

						@Override
						public void onCancel() {
							facebookOncompleteListener.onCancel();
						}
				});
			requestDialog.show(content);
		}else{
			facebookOncompleteListener.onFail();
			Toast.makeText(activity, "Please install Facebook App!", Toast.LENGTH_LONG).show();
		}
	}
	
}
