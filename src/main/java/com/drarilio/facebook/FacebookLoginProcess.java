/*
 * Runs a Facebook login and then chains three asynchronous Graph requests: the user's own profile,
 * then invitable friends, then friends. Each request's callback starts the next one, and any error
 * ends the chain early. The shared inviteMode field holds the Graph path of the current request
 * and decides which list of the FacebookFriendsList singleton each friend joins. A progress dialog
 * shown after login stays up until loginCompeletely, which dismisses it and posts a result code to
 * a Handler that turns codes into listener calls. Nothing starts until executeLogin is called.
 */
package com.drarilio.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorbemex.login.BundleFBUser;
import com.lorbemex.login.CONST;
import com.lorbemex.login.Utilities;
import com.lorbemex.util.CustomProgressDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginProcess {
	
	private Activity activity;
	private CallbackManager callbackManager;
	/**
	 * Filled from the profile request and handed to the listener under "fbuser" on success.
	 */
	private BundleFBUser userProfileObject;
	/**
	 * Scratch holder reused for each friend parsed; it keeps no meaning between requests.
	 */
	private FacebookProfile friendProfile;
	private FacebookProfile userProfile = null;
	private FacebookFriendsList facebookFriendList;
	private FacebookOncompleteListener loginOncompleteListener;
	private CustomProgressDialog dialog;
	/**
	 * Graph path of the request in flight; it must be set before each friend request so the parse
	 * loop files entries in the right list.
	 */
	private String inviteMode;
	private String token;
	
	public FacebookLoginProcess(Activity activity, CallbackManager callbackManager, FacebookOncompleteListener loginOncompleteListener) {
		this.activity = activity;
		this.callbackManager = callbackManager;
		this.loginOncompleteListener = loginOncompleteListener;
	}
	
	/**
	 * Registers FBCallback on callbackManager before starting login, so the login result is routed
	 * to it; read permissions for profile and friends are asked.
	 */
	public void executeLogin() {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, new FBCallback());
		loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile","user_friends"));
	}
	
	private class FBCallback implements FacebookCallback<LoginResult> {

		@Override
		public void onSuccess(LoginResult loginResult) {
			Log.i(this.toString(), "Login Success:" + loginResult);
			processLoginResult(loginResult.getAccessToken());
		}

		@Override
		public void onCancel() {
			Log.i(this.toString(), "Login Cancel");
			// 10902 is turned into onCancel by loginHandler.
			loginCompeletely(10902);
		}

		@Override
		public void onError(FacebookException fbExc) {
			Log.e(this.toString(), "Login Error:" + fbExc.toString());
			// Logging out clears any partial session so a later attempt starts fresh; 10903 then
			// maps to onFail.
			if (LoginManager.getInstance() != null) {
				LoginManager.getInstance().logOut();
			}
			loginCompeletely(10903);
		}
		
	}
	
	private void processLoginResult(AccessToken accessToken) {
		// The dialog is built once and reused on later logins; it can't be cancelled, so it stays
		// until loginCompeletely dismisses it.
		if (dialog == null) {
			dialog = new CustomProgressDialog(activity, Utilities.getStyleID(activity, "CommProgressDialog"));
			dialog.setCancelable(false);
		}
		if (dialog!=null && !dialog.isShowing()){
			dialog.show();
		}
		
		executeProfile(accessToken);
	}
	
	private void executeProfile(final AccessToken accessToken){
		// On a clean response this fills the FacebookProfile singleton and a BundleFBUser, then
		// starts the invitable-friends request; a Graph error or bad JSON ends with 10904.
		GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject user, GraphResponse graphResponse) {
				if(CONST.DEBUG){
					Log.d(this.toString(), "user : " + user);
					Log.d(this.toString(), "Friend's list response : " + graphResponse);
				}
				FacebookRequestError error = graphResponse.getError();
				
				if(error == null) {
					try {
						String userId = user.optString("id");
						String userName = user.optString("name");
						String userEmail = user.optString("email");
						
						userProfile = FacebookProfile.getInstance();
						userProfile.setUserIdentifier(user.optString("id"));
						userProfile.setUserName(user.optString("name"));
						// getJSONObject throws if "picture" or its "data" is missing, which sends
						// the flow to the catch and code 10904.
						userProfile.setPictureUrl(user.getJSONObject("picture").getJSONObject("data").optString("url"));
						
						userProfileObject = new BundleFBUser();
						userProfileObject.setUserName(userName);
						userProfileObject.setUserID(userId);
						userProfileObject.setUserEmail(userEmail);

						inviteMode = "/me/invitable_friends";
						// The next request uses the SDK's current token rather than the
						// accessToken passed in.
						executeInvitableFriendList(AccessToken.getCurrentAccessToken());
						
					} catch (JSONException e) {
						Log.e(this.toString(), "JSONException From user's profile: " + e.toString());
						e.printStackTrace();
						loginCompeletely(10904);
					}
				}else{
					loginCompeletely(10904);
				}
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id , name , picture , email , birthday");
		request.setParameters(parameters);
		request.executeAsync();
	}
	
	private void executeInvitableFriendList(final AccessToken accessToken){
		GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, inviteMode, 
			new GraphRequest.Callback() {
				
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					if(CONST.DEBUG)
						Log.d(this.toString(), "Friend's list response : " + graphResponse);
					FacebookRequestError error = graphResponse.getError();
					if(error == null) {
						// Clearing the singleton first keeps entries from an earlier login from
						// piling up.
						facebookFriendList = FacebookFriendsList.getInstance();
						facebookFriendList.clear();
						try {
							JSONObject response = graphResponse.getJSONObject();					    
							JSONArray data = response.getJSONArray("data");
							
							for (int i = 0; i < data.length(); i++){
								JSONObject friend = data.getJSONObject(i);
								
								friendProfile = new FacebookProfile();
								friendProfile.setUserIdentifier(friend.optString("id"));
								friendProfile.setUserName(friend.optString("name"));
								friendProfile.setPictureUrl(friend.getJSONObject("picture").getJSONObject("data").optString("url"));
								
								// inviteMode is "/me/invitable_friends" during this request, so
								// every entry lands in the invitable list.
								if(inviteMode.equalsIgnoreCase("/me/invitable_friends"))
									facebookFriendList.addInvitableFriendToList(friendProfile);
								else if(inviteMode.equalsIgnoreCase("/me/friends"))
									facebookFriendList.addInvitedFriendToList(friendProfile);
							}
							
							// The mode is switched before the next request so its callback adds
							// entries to the invited list.
							inviteMode = "/me/friends";
							executeInvitedFriendList(AccessToken.getCurrentAccessToken());
							
						}catch (JSONException e){
							Log.e(this.toString(), "JSONException From friend's list : " + e.toString());
							e.printStackTrace();
							loginCompeletely(10904);
						}
					}else{
						loginCompeletely(10904);
					}
				}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id , name , picture");
		// Up to 1000 entries are asked for; only the "data" array of this one response is read,
		// and no further pages are requested.
		parameters.putString("limit", "1000");
		request.setParameters(parameters);
		request.executeAsync();
	}
	
	private void executeInvitedFriendList(final AccessToken accessToken){
		GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, inviteMode, 
			new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					if(CONST.DEBUG) Log.d(this.toString(), "Friend's list response : " + graphResponse);
					FacebookRequestError error = graphResponse.getError();
					if(error == null) {
						try {
							JSONObject response = graphResponse.getJSONObject();					    
							JSONArray data = response.getJSONArray("data");
							
							for (int i = 0; i < data.length(); i++){
								JSONObject friend = data.getJSONObject(i);

								friendProfile = new FacebookProfile();
								friendProfile.setUserIdentifier(friend.optString("id"));
								friendProfile.setUserName(friend.optString("name"));
								friendProfile.setPictureUrl(friend.getJSONObject("picture").getJSONObject("data").optString("url"));
								
								if(inviteMode.equalsIgnoreCase("/me/invitable_friends"))
									facebookFriendList.addInvitableFriendToList(friendProfile);
								else if(inviteMode.equalsIgnoreCase("/me/friends"))
									facebookFriendList.addInvitedFriendToList(friendProfile);
							}
							// 10901 is sent only after both friend lists have been loaded.
							loginCompeletely(10901);
							
						}catch (JSONException e){
							Log.e(this.toString(), "JSONException From friend's list : " + e.toString());
							e.printStackTrace();
							loginCompeletely(10904);
						}
					}else{
						loginCompeletely(10904);
					}
				}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id , name , picture");
		parameters.putString("limit", "1000");
		request.setParameters(parameters);
		request.executeAsync();
	}
	
	/**
	 * Each path through the chain ends here, with one code: 10901 success, 10902 cancel, 10903
	 * login error, 10904 Graph or JSON failure.
	 */
	private void loginCompeletely(int result){
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
		loginHandler.sendEmptyMessage(result);
	}
	
	/**
	 * The no-argument Handler is bound to the looper of the thread that built this object, so
	 * listener calls run on that thread, not on the SDK callback's thread.
	 */
	private Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10901: // login and friend lists loaded
				Bundle data = new Bundle();
				data.putSerializable("fbuser", userProfileObject);
				if(loginOncompleteListener!=null) loginOncompleteListener.onSuccess(data);
				break;
			case 10904: // graph request failed
				// No error detail is kept through the code, so onException receives null.
				if(loginOncompleteListener!=null) loginOncompleteListener.onException(null);
				break;
			case 10902: // login cancelled
				if(loginOncompleteListener!=null) loginOncompleteListener.onCancel();
				break;
			case 10903: // login error
				if(loginOncompleteListener!=null) loginOncompleteListener.onFail();
				break;
			default:
				break;
			}
		}
	};

}
