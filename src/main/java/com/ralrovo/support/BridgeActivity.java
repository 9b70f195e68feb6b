/*
 * Connects a Unity game to native Android services. Unity calls public methods on this activity,
 * and replies go back through UnityPlayer.UnitySendMessage to the GameObject and method names
 * stored by initSDK. Many requests store their arguments and a callback name in fields, then post
 * an enumAPI ordinal to myHandler, whose handleMessage runs the matching execute method later. A
 * Facebook action that needs a session first posts a login and sets isExecuteForceLogin, so the
 * shared Facebook listener replays currentMethod on success. The two shared listeners and
 * onRequestPermissionsResult all answer whatever currentCallback holds, so a later request
 * overwrites the reply target of one still pending.
 */
package com.ralrovo.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gcm.GCMRegistrar;
import com.drarilio.facebook.FacebookFriendsList;
import com.drarilio.facebook.FacebookOncompleteListener;
import com.drarilio.facebook.FacebookProcess;
import com.drarilio.facebook.FacebookProfile;
import com.drarilio.gamepay.GamePay;
import com.drarilio.gamepay.PurchaseCompleteListener;
import com.drarilio.googleBilling.IabHelper;
import com.drarilio.invite.InvitationOnCompeleteListener;
import com.drarilio.invite.Reward;
import com.drarilio.invite.ShowInvitationPage;
import com.lorbemex.login.Announcement;
import com.lorbemex.login.CONST;
import com.lorbemex.login.DrariLioInfo;
import com.drarilio.payment.BillingProcess;
import com.lorbemex.util.AppLaunch;
import com.drarilio.tool.FloatViewController;
import com.drarilio.tool.Language;
import com.lorbemex.util.Permission;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class BridgeActivity extends UnityPlayerActivity
{
	/**
	 * Passed to BillingProcess.executePayment and compared in onActivityResult to route the result
	 * to the billing helper, so both uses must stay equal.
	 */
	private final int PAYMENT_REQUEST_CODE = 99;
	/**
	 * Put in the floating-view Bundle under "requestCode" and compared in onActivityResult to hand
	 * the result to FloatViewController.
	 */
	private final int FLOATVIEW_REQUEST_CODE = 101;
	private Context mContext = null;
	private Activity activity = null;
	/**
	 * Created once in onCreate and passed to every Facebook login, share, photo and invitation
	 * call; onActivityResult forwards every result to it.
	 */
	private CallbackManager callbackManager;
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage reply; it is empty until
	 * initSDK sets it.
	 */
	private String CALL_BACK_OBJECT = "";
	/**
	 * Set when a Facebook request must log in first; facebookOncompleteListener clears it on every
	 * outcome, and on success it replays currentMethod instead of replying to Unity.
	 */
	private boolean isExecuteForceLogin = false; // 是否執行強制登入動作
	/**
	 * This field and the callback fields below hold Unity method names given to initSDK; each is
	 * used as the method argument of UnitySendMessage on CALL_BACK_OBJECT.
	 */
	private String LOGIN_CALL_BACK = ""; // 登入回傳
	private String PAYMENT_CALL_BACK = ""; // 付款回傳
	private String IS_LOGIN_FACEBOOK_CALL_BACK = ""; // 是否已登入Facebook回傳
	private String LOGIN_FACEBOOK_CALL_BACK = ""; // 登入Facebook回傳
	private String GET_REWARD_CALL_BACK = ""; // 領取邀請好友獎回傳
	private String PAGE_CLOSE_CALL_BACK = ""; // 邀請好友頁面關閉回傳
	private String GET_FRIEND_LIST_CALL_BACK = ""; // 取得好友列表
	private String SEND_INVITATON_CALL_BACK = ""; // 發送邀請回傳
	private String GET_PROFILE_CALL_BACK = ""; // 取得Facebook個人資料回傳
	private String GET_REGISTRATION_ID_CALL_BACK = ""; // 取得C2DM_REGISTRATION_ID回傳
	private String SHARE_CONTENT_CALL_BACK = ""; // 分享內容回傳
	private String POST_PHOTO_CALL_BACK = ""; // 分享照片回傳
	private String GAME_PAY_CALL_BACK = ""; // 請求付款
	private String REQUEST_PERMISSION_CALL_BACK = ""; // 需求權限回傳
	/**
	 * Set only as the last step of initSDK and read by isInitSDK.
	 */
	private boolean IS_INIT = false;

	/**
	 * These fields carry a request's arguments from the public method that stores them to the
	 * execute method the handler runs later, so a second request of the same kind replaces them
	 * before the first one reads them.
	 */
	private ArrayList<String> permissionList; // 需求權限
	private String friendListMode; // 好友列表模式
	private ArrayList<String> inviteFriendList; // 邀請好友列表
	private String inviteMessage; // 邀請訊息
	/**
	 * Holds the Permission result list when executeRequestPermission replies without asking the
	 * user.
	 */
	private int[] requestResult; // 授權結果

	/**
	 * Fixed order of title, subtitle, content, url and img, read by index 0 to 4 in
	 * executeShareContent.
	 */
	private String[] shareArray; // 分享陣列
	private String[] idList; // 標記好友列表
	private Bitmap photo; // 分享照片

	/**
	 * Null until the first executeShowAnnouncement creates it; it is then kept for later calls.
	 */
	private Announcement announcement;
	/**
	 * This field and the four below are filled by callBilling and read by executeBilling.
	 */
	private String productID;
	private String productPrice;
	private String serverID;
	private String roleID;
	private String extraInfo;
	/**
	 * Newest BillingProcess built by executeBilling; onActivityResult takes its IabHelper to
	 * finish a purchase.
	 */
	private BillingProcess paymentAccess;
	private IabHelper iabHelper;

	/**
	 * Unity method that the listeners and onRequestPermissionsResult reply to; each new request
	 * that sets it redirects replies still owed to an earlier one.
	 */
	private String currentCallback;
	/**
	 * enumAPI ordinal of the action in progress; after a forced login, facebookOncompleteListener
	 * posts it again to run the action.
	 */
	private int currentMethod;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("BridgeActivity", "onCreate");

		mContext = this;
		activity = this;
		// The manager must exist before any Facebook call or onActivityResult, which uses it
		// unconditionally.
		callbackManager = CallbackManager.Factory.create();

	}

	/**
	 * Returns IS_INIT and logs an error when it is false; callers that check it do nothing else in
	 * that case, so Unity gets no reply to a request made before initSDK.
	 */
	private boolean isInitSDK()
	{
		if (!IS_INIT)
		{
			Log.e(this.toString(), "You should initial SDK before calling any method");
		}
		return IS_INIT;
	}

	/**
	 * Unity呼叫進行SDK初始化
	 * 
	 * @param CallbackObject
	 *            回應對象
	 * @param loginCallback
	 *            登入回應函數
	 * @param paymentCallback
	 *            付款回應函數
	 * @param getRewardCallback
	 *            領取邀請好友獎回應函數
	 * @param pageCloseCallback
	 *            邀請好友頁面關閉回應函數
	 * @param getFriendListCallback
	 *            取得好友列表回應函數
	 * @param sendInvitationCallback
	 *            發送邀請回應函數
	 * @param getProfileCallback
	 *            取得個人資料回應函數
	 * @param getRegistrationId
	 *            取得C2DM註冊id回應函數
	 * @param isLoginFacebookCallback
	 *            是否登入FB回應函數
	 * @param loginFacebookCallback
	 *            登入FB回應函數
	 * @param shareCallback
	 *            分享文字、連結、含標記好友的分享回應函數
	 * @param postPhotoCallback
	 *            分享照片回應函數
	 * @param gamePayCallback
	 *            請求付款回應函數
	 * @param requestPermissionCallback
	 *            需求權限回應函數
	 * @param language
	 *            語系
	 */
	public void initSDK(String CallbackObject, String loginCallback, String paymentCallback,
			String getRewardCallback, String pageCloseCallback, String getFriendListCallback,
			String sendInvitationCallback, String getProfileCallback, String getRegistrationId,
			String isLoginFacebookCallback, String loginFacebookCallback, String shareCallback,
			String postPhotoCallback, String gamePayCallback, String requestPermissionCallback,
			String language)
	{
		Log.i("BridgeActivity", "initSDK");

		// Calling initSDK again replaces every stored callback name with the new arguments.
		CALL_BACK_OBJECT = CallbackObject;
		LOGIN_CALL_BACK = loginCallback;
		PAYMENT_CALL_BACK = paymentCallback;
		GET_REWARD_CALL_BACK = getRewardCallback;
		PAGE_CLOSE_CALL_BACK = pageCloseCallback;
		GET_FRIEND_LIST_CALL_BACK = getFriendListCallback;
		SEND_INVITATON_CALL_BACK = sendInvitationCallback;
		GET_PROFILE_CALL_BACK = getProfileCallback;
		GET_REGISTRATION_ID_CALL_BACK = getRegistrationId;
		IS_LOGIN_FACEBOOK_CALL_BACK = isLoginFacebookCallback;
		LOGIN_FACEBOOK_CALL_BACK = loginFacebookCallback;
		SHARE_CONTENT_CALL_BACK = shareCallback;
		POST_PHOTO_CALL_BACK = postPhotoCallback;
		GAME_PAY_CALL_BACK = gamePayCallback;
		REQUEST_PERMISSION_CALL_BACK = requestPermissionCallback;

		// A null language skips setLanguage and leaves the current language setting as it is.
		if (language != null)
		{
			setLanguage(language);
		}

		// SDK激活記錄
		AppLaunch.getInstance(activity).activateApp(activity);
		// Set last, so an exception from setLanguage or activateApp leaves the SDK marked as not
		// initialised.
		IS_INIT = true;
	}

	private void setLanguage(String language)
	{
		Log.i("BridgeActivity", "setLanguage");

		Language.setLaguage(activity, language);
	}

	/**
	 * 開啟SDK自建登入UI
	 */
	public void callLoginUI()
	{
		Log.i("BridgeActivity", "callLoginUI");

		if (isInitSDK())
		{
			// LoginView gets the GameObject and login callback as extras so it can reply to Unity
			// itself; it is started with startActivity, not for a result, so onActivityResult does
			// not see it.
			Intent intent = new Intent(mContext, LoginView.class);
			intent.putExtra("CALL_BACK_OBJECT", CALL_BACK_OBJECT);
			intent.putExtra("LOGIN_CALL_BACK", LOGIN_CALL_BACK);

			startActivity(intent);
		}
	}

	/**
	 * 執行付款流程
	 * 
	 * @param serverID
	 *            伺服器id
	 * @param roleID
	 *            使用者角色id
	 * @param productID
	 *            商品id
	 * @param productPrice
	 *            商品價錢
	 * @param extraInfo
	 *            其他參數
	 */
	public void callBilling(String serverID, String roleID, String productID, String productPrice,
			String extraInfo)
	{
		Log.i("BridgeActivity", "callBilling");

		if (CONST.DEBUG)
		{
			Log.d("BridgeActivity@callBilling", String.format(
					"serverID : %1$s , roleID : %2$s , productID : %3$s , productPrice : %4$s , extraInfo： %5$s",
					serverID, roleID, productID, productPrice, extraInfo));
		}
		if (isInitSDK())
		{
			// Sets the reply target for purchaseCompleteListener and stores the five arguments
			// before posting EXECUTE_PAYMENT, because executeBilling reads them from these fields
			// on the handler's thread.
			currentCallback = PAYMENT_CALL_BACK;
			currentMethod = enumAPI.EXECUTE_PAYMENT.ordinal();

			this.productID = productID;
			this.productPrice = productPrice;
			this.serverID = serverID;
			this.roleID = roleID;
			this.extraInfo = extraInfo;

			myHandler.sendEmptyMessage(currentMethod);
		}
	}

	/**
	 * Builds a new BillingProcess from the stored fields on each call and keeps it in
	 * paymentAccess so onActivityResult can reach its IabHelper; results arrive through
	 * purchaseCompleteListener.
	 */
	public void executeBilling()
	{
		// 依照需求產生實體並帶入相關資料
		paymentAccess = new BillingProcess(activity).setPlayerInfo(serverID, roleID)
				.setProductInfo(productID, productPrice).setExtraInfo(extraInfo)
				.setOncompleteListener(purchaseCompleteListener);
		paymentAccess.executePayment(PAYMENT_REQUEST_CODE);
	}

	/**
	 * 執行第三方付款流程
	 * 
	 * @param serverID
	 *            伺服器id
	 * @param roleID
	 *            使用者角色id
	 * @param productID
	 *            商品id
	 * @param contentID
	 *            內容id
	 * @param productPrice
	 *            商品價錢
	 */
	public void callGamePay(String serverID, String roleID, String productID, String contentID,
			String productPrice)
	{
		Log.i("BridgeActivity", "callGamePay");

		if (isInitSDK())
		{
			// Only currentCallback is set and currentMethod keeps its earlier value; GamePay runs
			// at once on the calling thread, not through myHandler, and reports through the same
			// listener as callBilling.
			currentCallback = GAME_PAY_CALL_BACK;
			GamePay.getInstance().pay(activity, serverID, roleID, productID, contentID, productPrice,
					purchaseCompleteListener);
		}
	}

	/**
	 * 顯示SDK自建邀請UI
	 * 
	 * @param serverID
	 *            伺服器id
	 * @param roleID
	 *            使用者角色id
	 */
	public void callInvite(String serverID, String roleID)
	{
		Log.i("BridgeActivity", "callInvite");

		if (isInitSDK())
		{
			// 依照需求產生實體並帶入相關資料
			new ShowInvitationPage(activity, "join the game and play with me")
					.setPlayerInfo(serverID, roleID)
					.setInvitationOnCompeleteListener(
							new InvitationOnCompeleteListener()
							{

								@Override
								public void pageClose(ArrayList<Reward> rewardList)
								{
									// Each reward number is followed by a comma, so rewards 12 and
									// 15 give "12,15,", and an empty list sends "".
									StringBuilder temp = new StringBuilder();
									for (int index = 0; index < rewardList.size(); index++)
									{
										temp.append(rewardList.get(index).getRewardNo());
										temp.append(",");
									}
									UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT,
											PAGE_CLOSE_CALL_BACK, temp.toString());
								}

								@Override
								public void getReward(Reward reward)
								{
									if (CONST.DEBUG)
									{
										Log.d("BridgeActivity@getReward",
												"RewardNo : " + reward.getRewardNo());
									}
									UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT,
											GET_REWARD_CALL_BACK,
											String.valueOf(reward.getRewardNo()));
								}

							}).show();
		}
	}

	/**
	 * 是否已登入Facebook
	 */
	public void isLoginFacebook()
	{
		// Replies at once, without the handler: "0" when Facebook reports a login, "1" when not.
		if (FacebookProcess.getInstance().isLoginFacebook(activity))
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, IS_LOGIN_FACEBOOK_CALL_BACK, "0");
		}
		else
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, IS_LOGIN_FACEBOOK_CALL_BACK, "1");
		}
	}

	/**
	 * 執行登入Facebook動作
	 */
	public void loginFacebook()
	{
		Log.i("BridgeActivity", "loginFacebook");

		// currentMethod is FACEBOOK_LOGIN here, so when isExecuteForceLogin is false a successful
		// login replies "0" to LOGIN_FACEBOOK_CALL_BACK instead of replaying another action.
		currentCallback = LOGIN_FACEBOOK_CALL_BACK;
		currentMethod = enumAPI.FACEBOOK_LOGIN.ordinal();

		myHandler.sendEmptyMessage(currentMethod);
	}

	private void executeLoginFacebook()
	{
		Log.i("BridgeActivity", "executeLoginFacebook");

		// Every outcome of the login comes back through facebookOncompleteListener.
		FacebookProcess.getInstance().loginFacebook(activity, callbackManager,
				facebookOncompleteListener);
	}

	/**
	 * 分享
	 * 
	 * @param title
	 *            連結標題
	 * @param subtitle
	 *            副標題
	 * @param content
	 *            內文
	 * @param url
	 *            連結地址
	 * @param img
	 *            圖片路徑
	 * @param idList
	 *            標記朋友ID列表
	 */
	public void shareContent(String title, String subtitle, String content, String url, String img,
			String[] idList)
	{
		Log.i("BridgeActivity", "shareContent");

		if (isInitSDK())
		{
			// executeShareContent reads these five values by position, so their order must match
			// its arguments.
			shareArray = new String[]
			{ title, subtitle, content, url, img };
			this.idList = idList;
			currentCallback = SHARE_CONTENT_CALL_BACK;
			currentMethod = enumAPI.FACEBOOK_SHARE_CONTENT.ordinal();
			// 判斷是否已經登入Facebook
			if (FacebookProcess.getInstance().isLoginFacebook(activity))
			{
				myHandler.sendEmptyMessage(currentMethod);
			}
			else
			{
				// currentMethod was set above, so after a successful login
				// facebookOncompleteListener posts FACEBOOK_SHARE_CONTENT and the share runs.
				isExecuteForceLogin = true;
				myHandler.sendEmptyMessage(enumAPI.FACEBOOK_LOGIN.ordinal());
			}
		}
	}

	private void executeShareContent()
	{
		Log.i("BridgeActivity", "executeShareContent");

		FacebookProcess.getInstance().shareContent(activity, shareArray[0], shareArray[1],
				shareArray[2], shareArray[3], shareArray[4], idList, callbackManager,
				facebookOncompleteListener);
	}

	/**
	 * 分享照片
	 * 
	 * @param data
	 *            byte array格式的照片
	 */
	public void postPhoto(byte[] data)
	{
		Log.i("BridgeActivity", "postPhoto , data :" + data);

		if (isInitSDK())
		{
			// A null or empty array is only logged, and Unity gets no reply on
			// POST_PHOTO_CALL_BACK.
			if (data != null && data.length != 0)
			{
				currentCallback = POST_PHOTO_CALL_BACK;
				currentMethod = enumAPI.FACEBOOK_POST_PHOTO.ordinal();
				// 判斷是否已安裝Facebook應用程式
				if (FacebookProcess.getInstance().isInstallFacebookApp(activity))
				{
					// byte array轉換bitmap格式的照片
					photo = BitmapFactory.decodeByteArray(data, 0, data.length);
					// decodeByteArray returns null for bytes it cannot decode as an image, and
					// that case replies "-1|..." instead of posting.
					if (photo != null)
					{
						// 判斷是否已登入Facebook
						if (FacebookProcess.getInstance().isLoginFacebook(activity))
						{
							myHandler.sendEmptyMessage(currentMethod);
						}
						else
						{
							isExecuteForceLogin = true;
							// As in shareContent, the posted login replays FACEBOOK_POST_PHOTO on
							// success through currentMethod.
							myHandler.sendEmptyMessage(enumAPI.FACEBOOK_LOGIN.ordinal());
						}
					}
					else
					{
						UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, POST_PHOTO_CALL_BACK,
								"-1|Convert byte array to bitmap fail");
					}
				}
				else
				{
					UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, POST_PHOTO_CALL_BACK,
							"-1|Do not install Facebook application");
				}
			}
			else
			{
				Log.e("BridgeActivity", "Photo form Unity is null");
			}
		}
	}

	private void executePostPhoto()
	{
		Log.i("BridgeActivity", "executePostPhoto");

		FacebookProcess.getInstance().postPhoto(activity, photo, callbackManager,
				facebookOncompleteListener);
	}

	/**
	 * 取得使用者Facebook個人資訊
	 */
	public void getUserProfile()
	{
		Log.i("BridgeActivity", "getUserProfile");

		if (isInitSDK())
		{
			currentCallback = GET_PROFILE_CALL_BACK;
			currentMethod = enumAPI.FACEBOOK_GET_USER_PROFILE.ordinal();
			// 判斷取得的資料是否為登入後取得
			if (FacebookProfile.getInstance().getUserIdentifier().equalsIgnoreCase("")
					&& FacebookProfile.getInstance().getUserName().equalsIgnoreCase("")
					&& FacebookProfile.getInstance().getPictureUrl().equalsIgnoreCase(""))
			{
				isExecuteForceLogin = true;
				myHandler.sendEmptyMessage(enumAPI.FACEBOOK_LOGIN.ordinal());
			}
			else
			{
				myHandler.sendEmptyMessage(currentMethod);
			}
		}
	}

	private void executeGetUserProfile()
	{
		Log.i("BridgeActivity", "executeGetUserProfile");

		// Replies directly with the profile string; this step does not go through
		// facebookOncompleteListener.
		FacebookProfile facebookProfile = FacebookProcess.getInstance().getUserProfile(activity);
		UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, GET_PROFILE_CALL_BACK,
				facebookProfile.getStringFormatProfile());
	}

	/**
	 * 取得好友列表
	 * 
	 * @param mode
	 *            invitable : 可邀請好友列表 invited : 已邀請好友列表
	 */
	public void getFriendList(String mode)
	{
		Log.i("BridgeActivity", "getFriendList");

		if (isInitSDK())
		{
			friendListMode = mode;
			currentCallback = GET_FRIEND_LIST_CALL_BACK;
			currentMethod = enumAPI.FACEBOOK_GET_FRIEND_LIST.ordinal();

			// 判斷取得的資料是否為登入後取得
			if (FacebookFriendsList.getInstance().getInvitableFriendList() == null
					&& FacebookFriendsList.getInstance().getInvitedFriendList() == null)
			{
				isExecuteForceLogin = true;
				myHandler.sendEmptyMessage(enumAPI.FACEBOOK_LOGIN.ordinal());
			}
			else
			{
				myHandler.sendEmptyMessage(currentMethod);
			}
		}
	}

	private void executeGetFriendList()
	{
		Log.i("BridgeActivity", "executeGetFriendList");

		String friendListStringFormat = "";
		FacebookFriendsList facebookFriendList = FacebookProcess.getInstance()
				.getFriendList(activity);
		// 確認好友列表模式
		if (friendListMode.equalsIgnoreCase("invitable"))
		{
			friendListStringFormat = facebookFriendList.getStringFormatInvitableFriendList();
		}
		else if (friendListMode.equalsIgnoreCase("invited"))
		{
			friendListStringFormat = facebookFriendList.getStringFormatInvitedFriendList();
		}
		else
		{
			Log.e("BridgeActivity", "Friend list mode is undefined");
		}
		UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, GET_FRIEND_LIST_CALL_BACK,
				friendListStringFormat);
	}

	/**
	 * 發送好友邀請
	 * 
	 * @param inviteFriendList
	 *            好友列表(以逗號區分,如 ID,ID,ID)
	 * @param inviteMessage
	 *            邀請訊息
	 */
	public void sendInvitation(String inviteFriendList, String inviteMessage)
	{
		Log.i("BridgeActivity", "sendInvitation");

		if (isInitSDK())
		{
			this.inviteMessage = inviteMessage;
			// 判斷是否有好友列表
			if (inviteFriendList != null)
			{
				// 解析好友列表
				String[] friendListArray = inviteFriendList.split(",");
				this.inviteFriendList = new ArrayList<String>();
				for (int position = 0; position < friendListArray.length; position++)
				{
					this.inviteFriendList.add(friendListArray[position]);
				}
			}
			currentCallback = SEND_INVITATON_CALL_BACK;
			currentMethod = enumAPI.FACEBOOK_SEND_INVITATION.ordinal();
			// 判斷是否已登入Facebook
			if (FacebookProcess.getInstance().isLoginFacebook(activity))
			{
				myHandler.sendEmptyMessage(currentMethod);
			}
			else
			{
				isExecuteForceLogin = true;
				myHandler.sendEmptyMessage(enumAPI.FACEBOOK_LOGIN.ordinal());
			}
		}
	}

	public void executeSendInvitation()
	{
		Log.i("BridgeActivity", "executeSendInvitation");
		if (CONST.DEBUG)
		{
			Log.d("BridgeActivity", "inviteFriendList : " + inviteFriendList);
		}
		FacebookProcess.getInstance().sendInvitation(activity, inviteFriendList, inviteMessage,
				callbackManager, facebookOncompleteListener);
	}

	/**
	 * 顯示Announcement UI
	 */
	public void showAnnouncement()
	{
		Log.i("BridgeActivity", "showAnnouncement");

		if (isInitSDK())
		{
			// No callback is stored for this request, and executeShowAnnouncement sends nothing to
			// Unity.
			myHandler.sendEmptyMessage(enumAPI.SHOW_ANNOUNCEMENT.ordinal());
		}
	}

	private void executeShowAnnouncement()
	{
		Log.i("BridgeActivity", "executeShowAnnouncement");

		// The first call only constructs the Announcement; showAnnouncementView() runs on
		// every later call.
		if (announcement == null)
		{
			announcement = new Announcement(activity, DrariLioInfo.getInstance().getAppName(), null);
		}
		else
		{
			announcement.showAnnouncementView();
		}
	}

	/**
	 * 取得C2DM註冊id
	 */
	public void getRegistrationId()
	{
		Log.i("BridgeActivity", "getRegistrationId");

		if (isInitSDK())
		{
			myHandler.sendEmptyMessage(enumAPI.GET_C2DM_REGISTRATION_ID.ordinal());
		}
	}

	private void executeGetRegistrationId()
	{
		Log.i("BridgeActivity", "executeGetRegistrationId");

		// The id is read on the handler's thread and sent to Unity unchanged.
		String registrationId = GCMRegistrar.getRegistrationId(this);

		if (CONST.DEBUG)
		{
			Log.d("BridgeActivity@goGetRegistrationId", "RegistrationId : " + registrationId);
		}
		UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, GET_REGISTRATION_ID_CALL_BACK,
				registrationId);
	}

	/**
	 * 請求權限
	 * 
	 * @param permissionList
	 *            權限列表
	 */
	public void requestPermission(String[] permissionList)
	{
		Log.i("BridgeActivity", "requestPermission");
		if (CONST.DEBUG)
		{
			if (permissionList != null)
			{
				Log.d("BridgeActivity", "permissionList : " + Arrays.toString(permissionList));
			}
			else
			{
				Log.d("BridgeActivity", "permissionList : null");
			}
		}

		// Callers must pass a non-null array, because the copy loop below reads its length.
		currentCallback = REQUEST_PERMISSION_CALL_BACK;

		this.permissionList = new ArrayList<String>();
		for (int index = 0; index < permissionList.length; index++)
		{
			this.permissionList.add(permissionList[index]);
		}

		myHandler.sendEmptyMessage(enumAPI.REQUEST_PERMISSION.ordinal());
	}

	private void executeRequestPermission()
	{
		Log.i("BridgeActivity", "executeRequestPermission");

		// 檢查權限狀態
		if (Permission.getInstance().checkPermission(activity, permissionList))
		{
			ArrayList<String> requestPermissionList = Permission.getInstance().getPermissionList();
			// Request code 0 is used, and onRequestPermissionsResult does not check the code.
			Permission.getInstance().requestPermissions(activity, requestPermissionList, 0);
		}
		else
		{
			// Otherwise no prompt is shown and the stored result list is formatted and sent to
			// currentCallback at once.
			requestResult = Permission.getInstance().getResultList();
			String result = Permission.getInstance().getStringFormatResult(requestResult);
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, result);
		}
	}

	/**
	 * 紀錄關卡事件
	 * 
	 * @param level
	 *            關卡編號
	 * @param label
	 *            事件標記
	 */
	public void traceLevelEvent(int level, String label)
	{
		Log.i("BridgeActivity", "traceLevelEvent");

		// Forwarded at once on the calling thread; no reply is sent to Unity.
		AppLaunch.getInstance(activity).trackLevelEvent(activity, level, label);
	}

	/**
	 * 紀錄自定義事件
	 * 
	 * @param eventName
	 *            事件名稱
	 * @param label
	 *            事件標記
	 */
	public void traceCustomEvent(String eventName, String label)
	{
		Log.i("BridgeActivity", "traceCustomEvent");

		AppLaunch.getInstance(activity).trackCustomEvent(activity, eventName, null, label);
	}

	/**
	 * 開啟浮空球
	 * 
	 * @param serverId
	 *            伺服器id
	 * @param roleId
	 *            使用者角色id
	 * @param actId
	 *            actId
	 * @param initX
	 *            浮空球初始x座標
	 * @param initY
	 *            浮空球初始y座標
	 */
	public void createFolatingView(String serverId, String roleId, String actId, String initX,
			String initY)
	{
		Log.i("BridgeActivity", "createFolatingView");

		Bundle info = new Bundle();
		// Integer.valueOf throws NumberFormatException for text such as "12.5" or "", so both
		// coordinates must be whole numbers.
		info.putInt("initX", Integer.valueOf(initX));
		info.putInt("initY", Integer.valueOf(initY));
		info.putString("actId", actId);
		info.putString("serverId", serverId);
		info.putString("roleId", roleId);
		info.putInt("requestCode", FLOATVIEW_REQUEST_CODE);

		FloatViewController.createFloatView(activity, info);
	}

	/**
	 * 關閉浮空球
	 */
	public void dismissFloatingView()
	{
		Log.i("BridgeActivity", "dismissFloatingView");

		FloatViewController.dimissFloatView(activity);
	}

	/**
	 * 設定浮空球視覺效果
	 * 
	 * @param isVisable
	 *            是否可被看到
	 */
	public void setFloatingViewVisable(boolean isVisable)
	{
		Log.i("BridgeActivity", "setFloatingViewVisable");

		FloatViewController.setFloatViewVisable(isVisable);
	}

	public void logout()
	{
		Log.i("BridgeActivity", "logout");
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data)
	{
		Log.i("BridgeActivity", "onActivityResult");

		// Every result first goes to callbackManager so Facebook dialogs started with it receive
		// their results; the request code then selects billing or the floating view, and other
		// codes stop here.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAYMENT_REQUEST_CODE)
		{
			// paymentAccess is null until executeBilling runs and the helper may also be null; in
			// both cases the billing result is dropped.
			if (paymentAccess != null)
			{
				iabHelper = paymentAccess.getIabHelper();
				if (iabHelper != null)
				{
					iabHelper.handleActivityResult(requestCode, resultCode, data);
				}
			}
		}
		else if (requestCode == FLOATVIEW_REQUEST_CODE)
		{
			FloatViewController.handleProcess(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Log.i(this.toString(), "onRequestPermissionsResult");
		// The request code and permission names are ignored: the grant results update Permission's
		// list, and the formatted list goes to currentCallback, which requestPermission set unless
		// a later request replaced it.
		Permission.getInstance().updateResultList(grantResults);
		int[] resultList = Permission.getInstance().getResultList();
		String result = Permission.getInstance().getStringFormatResult(resultList);
		UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, result);
	}

	@Override
	protected void onDestroy()
	{
		Log.i("BridgeActivity", "onDestroy");

		super.onDestroy();
	}

	// ----------------------- define -----------------------//
	private enum enumAPI
	{
		/**
		 * Ordinals serve as Message.what codes and values()[msg.what] turns them back, so senders
		 * must use ordinal(); a new constant also needs a case in handleMessage, or default
		 * ignores it.
		 */
		EXECUTE_PAYMENT, FACEBOOK_LOGIN, FACEBOOK_SHARE_CONTENT, FACEBOOK_POST_PHOTO, FACEBOOK_GET_USER_PROFILE, FACEBOOK_GET_FRIEND_LIST, FACEBOOK_SEND_INVITATION, SHOW_ANNOUNCEMENT, GET_C2DM_REGISTRATION_ID, REQUEST_PERMISSION;
	}

	// ----------------------- Listener and handler -----------------------//

	private Handler myHandler = new Handler()
	{
		// The Handler is built with no Looper during activity construction, so messages run on
		// that thread's looper, the main thread for an activity; each execute method runs there
		// after the posting method has returned.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A what value outside the ordinal range throws ArrayIndexOutOfBoundsException here;
			// every sender in this class posts an ordinal.
			switch (enumAPI.values()[msg.what])
			{
			case EXECUTE_PAYMENT:
				executeBilling();
				break;
			case FACEBOOK_LOGIN:
				executeLoginFacebook();
				break;
			case FACEBOOK_SHARE_CONTENT:
				executeShareContent();
				break;
			case FACEBOOK_POST_PHOTO:
				executePostPhoto();
				break;
			case FACEBOOK_GET_USER_PROFILE:
				executeGetUserProfile();
				break;
			case FACEBOOK_GET_FRIEND_LIST:
				executeGetFriendList();
				break;
			case FACEBOOK_SEND_INVITATION:
				executeSendInvitation();
				break;
			case SHOW_ANNOUNCEMENT:
				executeShowAnnouncement();
				break;
			case GET_C2DM_REGISTRATION_ID:
				executeGetRegistrationId();
				break;
			case REQUEST_PERMISSION:
				executeRequestPermission();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by login, share, photo and invitation calls; it replies to currentCallback with "0"
	 * on success, "1" on cancel, "2" on exception and "3" on failure.
	 */
	private FacebookOncompleteListener facebookOncompleteListener = new FacebookOncompleteListener()
	{

		@Override
		public void onSuccess(Bundle arg0)
		{
			// 若為強制登入執行執行額外動作
			if (isExecuteForceLogin)
			{
				// Cleared before posting again, so the replayed action's own success replies "0".
				// For example, a share while logged out posts FACEBOOK_LOGIN, login success posts
				// FACEBOOK_SHARE_CONTENT, and share success sends "0" to SHARE_CONTENT_CALL_BACK.
				isExecuteForceLogin = false;
				myHandler.sendEmptyMessage(currentMethod);
			}
			else
			{
				UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "0");
			}
		}

		@Override
		public void onFail()
		{
			// Each non-success path clears the flag so the next success is reported, not replayed;
			// a forced login that fails replies to the callback of the action that needed it.
			isExecuteForceLogin = false;
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "3");
		}

		@Override
		public void onException(FacebookException arg0)
		{
			Log.e("BridgeActivity",
					"facebookOncompleteListener : onException : " + arg0.getMessage());
			isExecuteForceLogin = false;
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "2");
		}

		@Override
		public void onCancel()
		{
			isExecuteForceLogin = false;
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "1");
		}
	};

	/**
	 * Shared by callBilling and callGamePay, with currentCallback choosing the target: Sucess "0",
	 * Cancel "1", Fail "2", Unfinish "3"; here failure is "2", while the Facebook listener sends
	 * "3" on onFail.
	 */
	private PurchaseCompleteListener purchaseCompleteListener = new PurchaseCompleteListener()
	{
		@Override
		public void Sucess()
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "0");
		}

		@Override
		public void Cancel()
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "1");
		}

		@Override
		public void Fail()
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "2");
		}

		@Override
		public void Unfinish()
		{
			UnityPlayer.UnitySendMessage(CALL_BACK_OBJECT, currentCallback, "3");
		}
	};
}
