/*
 * Gives the bridge one entry point for each Facebook action. State queries read the SDK and the
 * installed packages, reads hand back the shared FacebookProfile and FacebookFriendsList that a
 * login fills, and actions hand off to FacebookLoginProcess, FacebookInviteFriend or the share
 * dialog. Results of actions arrive later through the listener, so the caller must pass the same
 * CallbackManager it feeds from onActivityResult. The profile and friends are only as current as
 * the last completed login.
 */
package com.drarilio.facebook;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Facebook calls of the bridge: login, login state, profile, friends, invitations and shares.
 * Each result reaches the listener once callbackManager receives the activity's results.
 */
public class FacebookProcess {
	
	private static FacebookProcess instance;
	
	static public synchronized FacebookProcess getInstance(){
		if(instance==null)
			instance = new FacebookProcess();
		return instance;
	}
	
	/**
	 * A current access token means the user is logged in.
	 */
	public boolean isLoginFacebook(Activity activity){
		// Initializes the SDK first when nothing has done so yet, so this check works even before
		// any login.
		if(!FacebookSdk.isInitialized())
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		return AccessToken.getCurrentAccessToken() != null;
	}
	
	public boolean isInstallFacebookApp(Activity activity){
		try {
			// Asks for the package com.facebook.katana; the package manager throws
			// NameNotFoundException when it is absent, and that becomes false.
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Logs in and loads the profile and both friend lists before the listener hears of success.
	 */
	public void loginFacebook(Activity activity, CallbackManager callbackManager, FacebookOncompleteListener listener){
		new FacebookLoginProcess(activity, callbackManager, listener).executeLogin();
	}
	
	/**
	 * The activity is not used; the shared profile comes back as the last login left it.
	 */
	public FacebookProfile getUserProfile(Activity activity){
		return FacebookProfile.getInstance();
	}
	
	/**
	 * The activity is not used; the shared lists come back as loaded, so callers must allow for
	 * null before a login.
	 */
	public FacebookFriendsList getFriendList(Activity activity){
		return FacebookFriendsList.getInstance();
	}
	
	public void sendInvitation(Activity activity, ArrayList<String> inviteFriendList, String inviteMessage, CallbackManager callbackManager, FacebookOncompleteListener listener){
		// Passes every argument straight through, and the outcome reaches listener only through
		// callbackManager.
		FacebookInviteFriend.inviteFriends(activity, inviteFriendList, inviteMessage, callbackManager, listener);
	}
	
	/**
	 * Shares a link through the share dialog: the subtitle heads the description, and the friends
	 * in idList are tagged.
	 */
	public void shareContent(Activity activity, String title, String subtitle, String content, String url, String img, String[] idList, CallbackManager callbackManager, FacebookOncompleteListener listener){
		// A null url, img or idList becomes an unset field instead of failing, while a null
		// subtitle turns into the text "null" before the newline; subtitle "Win" with content
		// "Score 10" gives "Win\nScore 10".
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(subtitle + "\n" + content)
				.setContentUrl(url == null ? null : Uri.parse(url))
				.setImageUrl(img == null ? null : Uri.parse(img))
				.setPeopleIds(idList == null ? null : Arrays.asList(idList))
				.build();
		share(activity, linkContent, callbackManager, listener);
	}
	
	public void postPhoto(Activity activity, Bitmap photo, CallbackManager callbackManager, FacebookOncompleteListener listener){
		// Shares one in-memory bitmap as a single photo through the same dialog path as a link.
		SharePhotoContent photoContent = new SharePhotoContent.Builder()
				.addPhoto(new SharePhoto.Builder().setBitmap(photo).build())
				.build();
		share(activity, photoContent, callbackManager, listener);
	}
	
	/**
	 * On success the listener receives the new post's id under "postId".
	 */
	private void share(Activity activity, ShareContent content, CallbackManager callbackManager, final FacebookOncompleteListener listener){
		ShareDialog shareDialog = new ShareDialog(activity);
		// The callback is registered before show, so the dialog's result, once delivered through
		// callbackManager, has somewhere to go.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onSuccess(Sharer.Result result) {
				Bundle data = new Bundle();
				data.putString("postId", result.getPostId());
				listener.onSuccess(data);
			}
			
			@Override
			public void onCancel() {
				listener.onCancel();
			}
			
			@Override
			public void onError(FacebookException error) {
				// Share errors go to onException; nothing in a share ever calls onFail.
				listener.onException(error);
			}
		});
		shareDialog.show(content);
	}
	
}
