/*
 * Abstract login activity that builds its whole interface in code and drives account sign-in,
 * sign-up and account tying against the server through the static ConnectUjetServer. The UI is a
 * set of panels: login, sign-up, tie-account, "go to game", a loading overlay and one reused
 * dialog. Each panel is built once on first request and only shown or hidden after that. Server
 * results come back through the OnCompleteListener, which only packs them into a Bundle and posts
 * them to myHandler; the message code is an EnumHandleMessage ordinal, so all view changes happen
 * in handleMessage. State is shared through static fields, PreferencesManager keys and CONST
 * flags. onCreate must call setScreen before any panel builder, and panels are later read back by
 * child index, so the order of addView calls is part of the contract. Subclasses supply getAppID,
 * playGame and onUjetUserInformation.
 */
package com.lorbemex.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.drarilio.facebook.FacebookLoginProcess;
import com.drarilio.facebook.FacebookOncompleteListener;
import com.lorbemex.payment.MWebViewClient;
import com.lorbemex.payment.MyWebChromeClient;
import com.lorbemex.util.MessageDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete subclasses must implement playGame, onUjetUserInformation and getAppID. The class
 * itself receives the Play services connection callbacks used by the Google+ sign-in button and
 * the remembered "google" account type.
 */
public abstract class UjetLoginActivity extends Activity 
							implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener 
{
	protected static final int checkOrder = 257;
	//VIEW
	private RelativeLayout mainLayout;//主畫面
	/**
	 * Full-screen overlay created lazily by loadingBar on the first Loading, LoadingSignUp or
	 * Process message, and hidden again when a result arrives.
	 */
	private RelativeLayout loadingLayout;//loading
	private RelativeLayout loginLayout;//登入
	/**
	 * Agreement checkbox on the login panel. Its background mirrors isCheckAsk, and the contract
	 * dialog's confirm button updates it along with the sign-up and tie checkboxes.
	 */
	ImageView yesIdo;
	/**
	 * Agreement checkbox on the tie-account panel. It stays null until showTieAccount builds that
	 * panel, so callers elsewhere check it for null.
	 */
	ImageView checkClause;//已閱讀約款同意
	
	private RelativeLayout noRegisterLayout;
	private RelativeLayout loginButtonLayout;//登入按鈕
	
	/**
	 * Tie-account panel. When it is shown again, showTieAccount reads its children 1 to 4 by
	 * index, so the order in which they are added matters.
	 */
	private RelativeLayout tieAccountLayout;//綁定帳號
	/**
	 * "Go to game" panel. When it is shown again, showGotoLayout reads its children 2 to 6 by
	 * index to refresh the account text and the button layout.
	 */
	private RelativeLayout gotoGameLayout;//進入遊戲
	private EditText accountEdit;
	
	private RelativeLayout google_login;
	private RelativeLayout fbLoginStr;//登入fb string
	private RelativeLayout signUpLayout;//註冊帳號
	
	private TextView version_str;
	private ImageView app_game_logo;
	/**
	 * Horizontal scale factor set by setScreen: screen width divided by the 1080 or 1920 design
	 * width for the current orientation. Every size and margin in the panels is written in design
	 * pixels times WRate or HRate. For example, on a 720x1280 portrait screen WRate is 0.667, so
	 * an 840-wide field becomes 560 px.
	 */
	float WRate;//比例
	float HRate;//比例
	float ReallyRate;
	private DisplayMetrics myDisplayMetrics;//螢幕
	
	private EditText pwdEdit;
	/**
	 * Progress dialog shown by registerBroadcast while push registration is pending. onDestroy
	 * dismisses and clears it if it is still showing.
	 */
	public static ProgressDialog registerDialog;
	/**
	 * Created in every onCreate and handed out by getConnectUjetServer. Because it is static, the
	 * newest activity instance replaces it.
	 */
	public static ConnectUjetServer connect;
	/**
	 * Current user. It is set from connect in onCreate and replaced by the onLoginSuccess and
	 * onFastSignUpSuccess callbacks, and it is exposed through getUjetUser.
	 */
	public static UjetUser ujet_user;//使用者資訊
	private PreferencesManager prefManager;
	private OnCompleteListener onCompleteListener;
	private FacebookOncompleteListener loginFacebookOncompleteListener;
	ProgressDialog progressDialog;
	/**
	 * In-memory copy of the KEY_OF_AGREEMENT preference, which defaults to true. Every login,
	 * sign-up and tie button refuses to act while it is false. Only the contract dialog's confirm
	 * button sets it back to true.
	 */
	private boolean isCheckAsk;//是否同意條款
	/**
	 * A single Dialog shared by showContract and showTieDialog. Each of them clears its root
	 * dialog_c and rebuilds the contents before showing it.
	 */
	private Dialog dialog;
	private RelativeLayout dialog_c;
	ImageView checkSignUpClause;
	private Activity activity;
	private MessageDialogBuilder.MessageDialog messageDialog;
	private MessageDialogBuilder messageDialogBuilder;
	
	ArrayList<String> fileURL = new ArrayList<String>();
	ArrayList<String> fileName = new ArrayList<String>();
	
	//Google+: START
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * Its showing state tells onConnectionFailed whether the user already pressed a Google+
	 * button. onConnected and a cancelled resolution both dismiss it.
	 */
	private ProgressDialog mConnectionProgressDialog;
	/**
	 * Last Play services connection failure, kept so that the next Google+ click can start its
	 * resolution. It is cleared when a resolution returns or cannot be sent.
	 */
	private ConnectionResult mConnectionResult;
	//Google+: END
	
	//Facebook: START
	private FacebookLoginProcess facebookLoginProcess;
	/**
	 * Receives every onActivityResult call, so the Facebook login flow can pick up its own request
	 * codes.
	 */
	private CallbackManager callbackManager;//facebook callback
	//Facebook: END
	
	
	private RelativeLayout changeFasPWD;
	/**
	 * Together with changeFasPWD, decides whether ShowResultMsg shows that view again after a
	 * result dialog.
	 */
	private boolean isShowChangeFastPWD;
	
	private final int DoPayRequestCode = 99;
	/**
	 * Message code that onActivityResult posts for DoPayRequestCode results. handleMessage returns
	 * at once for it, before it indexes EnumHandleMessage.values(). 257 lies well beyond the
	 * enum's 17 ordinals, so it can never collide with a real message.
	 */
	private int FBLoginFinish = 257;
	
	/**
	 * True when no remembered account type exists at start-up or after a change of account. After
	 * a successful login it decides between entering the game directly and showing the "go to
	 * game" panel.
	 */
	private boolean firstLogin;
	
	/**
	 * The account and password typed into the tie panel. They are held from submission until the
	 * success dialog's confirm button writes them to preferences, then reset to empty.
	 */
	private String tie_account_temp = "";
	private String tie_password_temp = "";
	
	/**
	 * Registered in onCreate for CONST.DISPLAY_MESSAGE_ACTION. onDestroy unregisters it and sets
	 * it to null.
	 */
	private BroadcastReceiver mHandleMessageReceiver;
	
	/**
	 * Toggled by the "use existing account" row on the tie panel. When true, the password
	 * confirmation field is hidden and the tie request is sent in mode 2 instead of mode 1.
	 */
	private boolean isUseOldAcc;//是否使用既有帳號 預設為NO
	/**
	 * Stores an EnumOrientationType ordinal. The constructor sets portrait and setScreen
	 * overwrites it from the real display; every panel builder branches on it.
	 */
	private int OrientationTye;//螢幕方向
	
	/**
	 * Becomes true only in setAdSetting when the server reports ads enabled. It is cleared again
	 * on login success if no interstitial is cached, which lets the direct routing run.
	 */
	private boolean isAdOpen;//ad 是否開啟
	/**
	 * Set once an interstitial has actually been shown. onDestroy, onStop and onBackPressed only
	 * involve Chartboost when this flag and isAdOpen are both set.
	 */
	private boolean isStartAD;
	private ImageView moreGame;//moregame
	/**
	 * Set by the More Games button, so that onStop skips Chartboost.onStop while the More Apps
	 * screen covers the activity.
	 */
	private boolean isClickMoreGame;
	private Announcement announcement;
	private String appId;
	/**
	 * From the server's ad settings. When true, a successful login opens the announcement view
	 * instead of an interstitial, and that view's close handler continues the flow.
	 */
	private boolean postSwitch;
	/**
	 * Creates the receiver here rather than in onCreate, so that onDestroy always has a non-null
	 * receiver to unregister unless it has already done so. The other flags start out false and
	 * the orientation starts as portrait.
	 */
	public UjetLoginActivity()
	{
		mHandleMessageReceiver = new UjetBroadcastReceiver();
		
		
		isUseOldAcc=false;
		OrientationTye = EnumOrientationType.portrait.ordinal();
		isAdOpen = false;
		isStartAD = false;
		
		isClickMoreGame =false;
		postSwitch = false;
	}
	/**
	 * Continues the login flow that NewLoginSuccess paused while an interstitial was on screen.
	 * When the ad closes, the loading overlay is hidden and the same routing as the direct path
	 * runs.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		@Override
		public void didDismissInterstitial(String location) {
			loadingLayout.setVisibility(View.GONE);
			
			// The tie type is read back from preferences because NewLoginSuccess stored it before
			// the ad was shown.
			int tieType = prefManager.getIntValue(CONST.IS_TIE_TYPE);
			// Routing: on a first login with tie type 0 (a tied account) the panels are hidden and
			// the game starts. On a first login with any other tie type the "go to game" panel
			// appears so the user can tie the account. On a returning login the game always
			// starts.
			if(firstLogin)
			{
				if( tieType == 0)
				{
					loginLayout.setVisibility(View.GONE);
					tieAccountLayout.setVisibility(View.GONE);
					gotoGameLayout.setVisibility(View.GONE);
					app_game_logo.setVisibility(View.GONE);
					playGame(activity);
				}
				else
				{
					showGotoLayout(0);
				}
			}
			else
			{
				loginLayout.setVisibility(View.GONE);
				tieAccountLayout.setVisibility(View.GONE);
				gotoGameLayout.setVisibility(View.GONE);
				app_game_logo.setVisibility(View.GONE);
				playGame(activity);
			}	
		}
	};
	
	/**
	 * Main-thread dispatcher for every result. msg.what is an EnumHandleMessage ordinal, and
	 * payloads travel in the message Bundle under fixed keys that must match the senders in
	 * getOnCompleteListener.
	 */
	@SuppressLint("CommitPrefEdits")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if( msg.what == FBLoginFinish )
				return;
			// The ordinal is turned back into the constant by its array index. Senders and this
			// switch stay consistent only while all of them use ordinal() on the same enum.
			switch( EnumHandleMessage.values()[msg.what] )
			{
				case Loading:
					loadingBar(1);
					break;
				case ErrorLogin:
					String error_msg = msg.getData().getString("ErrorMsg");
					ErrorLogin(error_msg);
					break;
				
				// Also clears the push-registration flag and CONST.isLogin, and sets firstLogin so
				// the next success is routed as a first login. The stored account and password are
				// not cleared, so resetEditView refills the login fields with them before the user
				// is logged out.
				case ChangeAccount://更換帳號，清除記住資料
					prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "");
					prefManager.setStringValue(CONST.REMEMBER_COMMUNITY_ID, "");
					prefManager.setStringValue(CONST.REMEMBER_TIEACCOUNT, "");
					
					prefManager.setBooleanValue(CONST.PREFS_REGISTER_C2DM, false);
					CONST.isLogin = false;
					firstLogin = true;
					
					showLoginView(0);
					gotoGameLayout.setVisibility(View.GONE);
					if(tieAccountLayout != null)
						tieAccountLayout.setVisibility(View.GONE);
					resetEditView();
					ujet_user.LogOut(UjetLoginActivity.this);	
					break;
					
				// Logs in straight away with the credentials just registered, as a normal "nor"
				// account. autoLogin also persists them.
				case SignUpSuccess://註冊帳號成功
					String account = msg.getData().getString("signup_user");
					String pwd = msg.getData().getString("signup_pwd");
					loadingLayout.setVisibility(View.GONE);
					autoLogin(account, pwd, "nor");
					break;
				case LoadingSignUp:
					loadingBar(2);
					break;
				// A non-empty password is stored and the account is marked as not fast. With an
				// empty password the account is marked fast, and the stored password is wiped only
				// when the account changed. For example, old "g1" and new "g1" keep the saved
				// password, while old "g1" and new "g2" clear it. The game then starts without the
				// "go to game" panel.
				case FreeSignUpSuccess://註冊快速帳號成功
					String account_f = msg.getData().getString("free_signup_user_a");
					String pwd_f = msg.getData().getString("free_signup_user_p");
					String ori_account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
					prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, account_f);	
					if( !pwd_f.equals("") )
					{
						prefManager.setStringValue(CONST.KEY_OF_PASSWORD, pwd_f);	
						prefManager.setBooleanValue(CONST.IS_FAST_ACCOUNT, false);
					}
					else
					{
						if( !ori_account.equals(account_f) )
						{
							prefManager.setStringValue(CONST.KEY_OF_PASSWORD, "");
						}
						prefManager.setBooleanValue(CONST.IS_FAST_ACCOUNT, true);
					}
					loadingLayout.setVisibility(View.GONE);
					onUjetUserInformation(ujet_user.getUser());
					playGame(activity);
					break;
				// Shows only the dialog. Unlike ErrorLogin, it leaves the remembered account type
				// and community id untouched.
				case ErrorConnect://連mjetserver or mygame server 沒辦法連到
					String error_msg_c = msg.getData().getString("ErrorMsg");
					showErrorDialog(error_msg_c);
					break;
				case ShowResultMsg://showMessage
					String error_msg_r = msg.getData().getString("ErrorMsg");
					ShowResultMsg(error_msg_r);
					break;
				case Process://處理中動畫
					loadingBar(3);
					break;
				// Sends the push token first. Then either the announcement takes over, or, when
				// ads are on and an interstitial is cached, the ad does. If ads are on but nothing
				// is cached, isAdOpen is cleared so that the direct routing below runs instead.
				case NewLoginSuccess://登入成功
					sendBroadcastToken();
					if(postSwitch)
					{
						showAnnouncementView();
					}else{
						if(isAdOpen)
						{
							if (Chartboost.hasInterstitial("Default"))
							{
								Chartboost.showInterstitial("Default");
								isStartAD = true;
							}
							else
								isAdOpen = false;
						}
					}
					
					// Tie type 0 marks a tied account, and only then is the tie account name
					// remembered for display on the "go to game" panel.
					int tieType = msg.getData().getInt("tie_type");
					String tieAcc = msg.getData().getString("tie_acc");
					prefManager.setIntValue(CONST.IS_TIE_TYPE,tieType);
					if(tieType == 0)
					{
						prefManager.setStringValue(CONST.REMEMBER_TIEACCOUNT, tieAcc);
					}

					onUjetUserInformation(ujet_user.getUser());
						
					// Runs only when neither the announcement nor an ad took over. In those cases
					// the announcement's close handler or chartBoostDelegate performs the same
					// routing later.
					if( !isAdOpen && !postSwitch){
						loadingLayout.setVisibility(View.GONE);
						
						if(firstLogin)
						{
							if( tieType == 0)
							{
								loginLayout.setVisibility(View.GONE);
								tieAccountLayout.setVisibility(View.GONE);
								gotoGameLayout.setVisibility(View.GONE);
								app_game_logo.setVisibility(View.GONE);
								playGame(activity);
							}
							else
							{
								showGotoLayout(0);
							}
						}
						else
						{
							loginLayout.setVisibility(View.GONE);
							tieAccountLayout.setVisibility(View.GONE);
							gotoGameLayout.setVisibility(View.GONE);
							app_game_logo.setVisibility(View.GONE);
							playGame(activity);
						}
					}
					break;
					
				// The dialog's confirm button saves the tied credentials and logs in again through
				// gotoLogin.
				case TieSuccess://綁定成功 進入遊戲
					String error_msg_tie = msg.getData().getString("ErrorMsg");
					
					showTieDialog(error_msg_tie);
					break;
				case SDK_BG:
					// The key is present only when the server returned a non-empty image path, so
					// a missing background keeps the current one.
					String _url = msg.getData().getString("image_url");
					if( _url != null )
						changeLogoBg(_url);
					break;
				case SDK_AD:
					// In debug builds the version label turns red as a visual marker.
					if( CONST.DEBUG )
					{
						version_str.setTextColor(Color.RED);
						version_str.setText("SDK:1.0.4");
					}
					boolean isOpen =  msg.getData().getBoolean("isOpen");
					String ad_appid =  msg.getData().getString("ad_appid");
					String ad_signature =  msg.getData().getString("ad_signature");
					// This local variable shadows the field of the same name. setAdSetting is what
					// writes the field.
					boolean postSwitch =  msg.getData().getBoolean("postSwitch");
					String postValue =  msg.getData().getString("postValue");
					String postTitle =  msg.getData().getString("postTitle");
					setAdSetting( isOpen,  ad_appid, ad_signature,  postSwitch,  postValue,  postTitle);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Bridges the Facebook login flow. Only a success whose Bundle carries a BundleFBUser under
	 * "fbuser" moves on to the server login. Failure, error and cancel only show a toast.
	 */
	private FacebookOncompleteListener getLoginFacebookOncompleteListener()
	{
		return new FacebookOncompleteListener(){

			@Override
			public void onSuccess(Bundle value) {
				
				BundleFBUser object = (BundleFBUser)value.getSerializable("fbuser");
				if(object != null)
				{
					autoFBSignIn(object);
				}
				
			}

			@Override
			public void onFail() {
				Toast.makeText(activity, Utilities.getString(activity, "Login_Facebook_Failed"), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onException(FacebookException error) {
				Toast.makeText(activity, Utilities.getString(activity, "Login_Facebook_Error"), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, Utilities.getString(activity, "Login_Facebook_Cancel"), Toast.LENGTH_LONG).show();
			}
			
		};
	}
	/**
	 * Server callbacks never touch views. Each one copies its result into a Bundle, sets the
	 * matching EnumHandleMessage ordinal and posts it to myHandler, so the UI reacts on the main
	 * thread.
	 */
	private OnCompleteListener getOnCompleteListener()
	{
		return new OnCompleteListener()
		{

			@Override
			public void onLoginSuccess(UjetUser user, String tieacc, String isTie64) {
				ujet_user = user;
				Message message = new Message();
				Bundle bundle = new Bundle();
				try {
					String tieType64 = new String(Base64.decode(isTie64, Base64.DEFAULT), "UTF-8");
					String tieAcc64 = new String(Base64.decode(tieacc, Base64.DEFAULT), "UTF-8");
					int tieType = Integer.parseInt(tieType64);
					CONST.tie_type_code = tieType;
					bundle.putInt("tie_type", tieType);
					bundle.putString("tie_acc", tieAcc64);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				message.setData(bundle);
				message.what = EnumHandleMessage.NewLoginSuccess.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onError(ConnectUjetServer.ConnectError error) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg", error.getErrorMsg() );
				message.setData(bundle);
				if( error.getError() == ConnectUjetServer.ConnectError.CONNECT_ERROR )
				{
					message.what = EnumHandleMessage.ErrorConnect.ordinal();
				}
				else
				{
					message.what = EnumHandleMessage.ErrorLogin.ordinal();
				}
				myHandler.sendMessage(message);					
			}
			@Override
			public void onSignUpSuccess(String account,String pwd) {
				
				Bundle bundle = new Bundle();
				bundle.putString("signup_user", account );					
				bundle.putString("signup_pwd",pwd );

				Message message = new Message();
				message.setData(bundle);
				message.what = EnumHandleMessage.SignUpSuccess.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onFastSignUpSuccess(String account, String pws, UjetUser user) {
				Bundle bundle = new Bundle();
				bundle.putString("free_signup_user_a", account );					
				bundle.putString("free_signup_user_p", pws );

				ujet_user = user;
				Message message = new Message();
				message.setData(bundle);
				message.what = EnumHandleMessage.FreeSignUpSuccess.ordinal();
				myHandler.sendMessage(message);	
			}
			@Override
			public void onFacebookSuccess(UjetUser.User user) {
				// Setting CONST.isLogin here makes gotoLogin enter the game directly while a
				// remembered account type exists.
				CONST.isLogin = true;
				Message message = new Message();
				message.what = EnumHandleMessage.LoginSuccess.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onOpenTrade(boolean isOpen) {}
			@Override
			public void onActivityICON() {}
			@Override
			public void onUpdateCreditsSuccess(UjetUser.User user) {
				traceMsg("trace", "crdits = " + user.UserCredits);
			}
			// A forgotten-password result is routed as ErrorLogin, so showing it also clears the
			// remembered account type.
			@Override
			public void onForgetPwdResult(String msg_result) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg", msg_result);
				message.setData(bundle);
				message.what = EnumHandleMessage.ErrorLogin.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onChangePwdResult(int msg_result_code,String msg_result, String resulta_hash) {}
			@Override
			public void onChangeDataResult(int result_code,String result_msg) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg", result_msg);
				message.setData(bundle);
				message.what = EnumHandleMessage.ShowResultMsg.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onActivityStrResult(String[][] strList) {}
			@Override
			public void onChangeAllDataResult(int result_code, String result_msg,String result_hash) {}
			@Override
			public void onTieAccResult(int result_code, String result_msg) {
				// Result code 0 means the tie succeeded. The tie type code is set to 0 at once so
				// other code sees the account as tied; any other code only shows the server's
				// message.
				if(result_code == 0)// 綁定成功
				{
					CONST.tie_type_code = 0;
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", result_msg);
					message.setData(bundle);
					message.what = EnumHandleMessage.TieSuccess.ordinal();
					myHandler.sendMessage(message);
				}
				else//顯示訊息
				{
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", result_msg);
					message.setData(bundle);
					message.what = EnumHandleMessage.ShowResultMsg.ordinal();
					myHandler.sendMessage(message);
				}
			}
			@Override
			public void onGetSDKBg(int result_code, String result_msg,String image_path) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// An empty path adds no "image_url" key, and the handler's null check then skips
				// the background change.
				if( !image_path.equals("") )
					bundle.putString("image_url", image_path);
				message.setData(bundle);
				message.what = EnumHandleMessage.SDK_BG.ordinal();
				myHandler.sendMessage(message);
			}
			@Override
			public void onAdSwitchResult(int isSwitch,String ad_appid, String ad_signature, int postSwitch, String postValue, String postTitle) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				
				// The server's integer switches become booleans: any non-zero value means on.
				bundle.putBoolean("isOpen", (isSwitch!=0));
				bundle.putString("ad_appid",ad_appid);
				bundle.putString("ad_signature",ad_signature);
				bundle.putBoolean("postSwitch",(postSwitch!=0));
				bundle.putString("postValue",postValue);
				bundle.putString("postTitle",postTitle);
				message.setData(bundle);
				message.what = EnumHandleMessage.SDK_AD.ordinal();
				myHandler.sendMessage(message);
			}
		};
	}
	/**
	 * Auto Login
	 * @param account
	 * @param pwd
	 * @param type
	 */
	private void autoLogin(String account,String pwd,String type)
	{
		// Account, password and agreement are saved before the request, so the fields stay
		// prefilled even if the login fails. The Loading message is posted first so the overlay
		// appears while the request runs.
		prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, account);
		prefManager.setStringValue(CONST.KEY_OF_PASSWORD, pwd);
		prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, true);
		
		Message message = new Message();
		message.what = EnumHandleMessage.Loading.ordinal();
		myHandler.sendMessage(message);
		connect.LoginAccount(account,pwd,getAppID(),type);
	}
	/**
	 * Auto SignUp
	 * @param account
	 * @param pwd
	 */
	private void autoSignUp(String account,String pwd,String mail,String phone){
		// Shows the sign-up loading text, then sends the request. A success comes back as
		// SignUpSuccess, which logs in with the new credentials.
		Message message = new Message();
		message.what = EnumHandleMessage.LoadingSignUp.ordinal();
		myHandler.sendMessage(message);
		connect.SignUP(account,pwd,mail,phone,getAppID());		
	}
	/**
	 * 使用FB登入
	 * @param user
	 */
	private void autoFBSignIn(BundleFBUser user){
		// Clearing the stored account and password makes the "go to game" panel show the community
		// id instead of a stale account. The Facebook user id is sent as the account, with an
		// empty password and type "fb".
		prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, "");
		prefManager.setStringValue(CONST.KEY_OF_PASSWORD, "");
		
		Message message = new Message();
		message.what = EnumHandleMessage.Loading.ordinal();
		myHandler.sendMessage(message);
		connect.LoginAccount(user.getUserID(), "", getAppID(), "fb");	
	}
	//Google+: START
	@Override
	public void onConnected(Bundle bundle) {
		// Signs in only when the client is connected and no login is active yet. The progress
		// dialog is dismissed in either case.
		if( CONST.mPlusClient.isConnected() && !CONST.isLogin )
		{
			autoGPSignIn(CONST.mPlusClient);
		}
		mConnectionProgressDialog.dismiss();
	}
	/**
	 * 使用Google+登入
	 * @param pclient
	 */
	private void autoGPSignIn(PlusClient pclient){
		// The current person is turned into JSON through its string form, and its "id" field
		// becomes the account. It is sent with an empty password and type "google", after the
		// stored account and password are cleared.
		Message message = new Message();
		message.what = EnumHandleMessage.Loading.ordinal();
		myHandler.sendMessage(message);
		JSONObject pclient_j = null;
		try {
			pclient_j = new JSONObject(pclient.getCurrentPerson().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, "");
			prefManager.setStringValue(CONST.KEY_OF_PASSWORD, "");
			connect.LoginAccount(pclient_j.getString("id"), "", getAppID(), "google");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A visible progress dialog means the user has already pressed a Google+ button, so the
		// resolution is started right away. Its result returns to onActivityResult with
		// REQUEST_CODE_RESOLVE_ERR.
		if (mConnectionProgressDialog.isShowing()) {
	      // The user clicked the sign-in button already. Start to resolve
	      // connection errors. Wait until onConnected() to dismiss the
	      // connection dialog.
	      if (result.hasResolution()) {
	        try {
	          result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
	        } catch (IntentSender.SendIntentException e) {
	          CONST.mPlusClient.connect();
	        }
	      }
	    }
	    // Save the result and resolve the connection failure upon a user click.
	    mConnectionResult = result;
		
	}
	
	@Override
	public void onDisconnected() {
	}
	//Google+: END	
	private void setScreen(){
		myDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(myDisplayMetrics);
		if( myDisplayMetrics.widthPixels > myDisplayMetrics.heightPixels )
		{
			WRate=myDisplayMetrics.widthPixels/1920f;
			HRate=myDisplayMetrics.heightPixels/1080f;
			OrientationTye = EnumOrientationType.landscape.ordinal();
		}
		else
		{
			WRate=myDisplayMetrics.widthPixels/1080f;
			HRate=myDisplayMetrics.heightPixels/1920f;
			OrientationTye = EnumOrientationType.portrait.ordinal();
		}
	}
	
	/**
	 * Logs a Base64 SHA digest of each signing certificate, for registering the app with login
	 * providers. Lookup and digest errors are ignored.
	 */
	private void getKeyHash(){		
		try {
		    PackageInfo info = getPackageManager().getPackageInfo(
		            getPackageName(), 
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	/**
	 * Builds "language_country" from the current locale. Only zh_TW and zh_CN are kept, and every
	 * other locale maps to "en". The result is appended to the web page links opened from the
	 * login panel.
	 */
	private void setLanguage(){
		Resources resources = getResources();
		Configuration conf = resources.getConfiguration();
		String language = conf.locale.getLanguage() + "_" + conf.locale.getCountry();
		Log.d(toString(), "language : " + language);
		if( language.equalsIgnoreCase("zh_TW") )
		{
			CONST.applicationLanguage = "zh_TW";
		}
		else if( language.equalsIgnoreCase("zh_CN") )
		{
			CONST.applicationLanguage = "zh_CN";
		}
		else
		{
			CONST.applicationLanguage = "en";
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. activity must be set before registerBroadcast builds its dialog.
		// setScreen must run before any panel is built. prefManager and connect must exist before
		// the panels read preferences and before any button can fire.
		super.onCreate(savedInstanceState);
		setContentView(Utilities.getLayoutID(this, "ujloginlayout"));
		
		activity = this;
		this.appId = getAppID();
		
		setLanguage();
		
		//註冊推播
		registerBroadcast();
		//TEST KEY_HASH
		getKeyHash();
		Log.d(toString(),"AndroidID = " + Utilities.getAndroidID(this));
		//偵測螢幕解析度
		setScreen();
		//set TABLE_NAME
		if( DBData.TABLE_USER.indexOf(getAppID()) == -1 )
		{
			DBData.TABLE_USER = DBData.TABLE_USER + "_" + getAppID();
			DBData.TABLE_ACT = DBData.TABLE_ACT + "_" + getAppID();
		}
		prefManager = new PreferencesManager(this);
		// The agreement defaults to true, so a fresh install starts with the checkbox ticked.
		isCheckAsk = prefManager.getBooleanValue(CONST.KEY_OF_AGREEMENT, true);
		//註冊 BroadCast
		IntentFilter filter = new IntentFilter(CONST.DISPLAY_MESSAGE_ACTION);
		// From API 33 a context-registered receiver takes an export flag. Registering it as not
		// exported keeps other apps' broadcasts out.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
			registerReceiver(mHandleMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mHandleMessageReceiver, filter);
		
		// The listener is attached before ujet_user is read, so every server call started later
		// reports back through myHandler.
		connect = new ConnectUjetServer(this);
		onCompleteListener = getOnCompleteListener();
		loginFacebookOncompleteListener = getLoginFacebookOncompleteListener();
		connect.setOnCompleteListener(onCompleteListener);
		ujet_user = connect.getUjetUser();
		
		//google+
		CONST.mPlusClient = new PlusClient.Builder(this, this, this).setActions(MomentUtil.ACTIONS).build();
		
		//Google+: START
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");
		//Google+: END
		
		mainLayout = (RelativeLayout)findViewById(Utilities.getItemID(this, "mainLayout"));	
		
		mainLayout.setBackgroundResource(Utilities.getDrawableID(this, "repeat_bg"));		
		
		app_game_logo = new ImageView(this);
		// With no saved background the default drawable is used. Otherwise the saved file under
		// the app's files directory is decoded, downsampled to about 1080x1520 design pixels.
		if( prefManager.getStringValue(CONST.SDK_BG).equals("") )
			app_game_logo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_bg_default"));
		else
		{
			Bitmap _temp_image = decodeBmpFile(new File(getFilesDir()+"/app_" + getAppID() + "/" + getAppID() + "_bg"), (int)( 1080 * WRate), (int)(1520 * HRate));
			app_game_logo.setBackgroundDrawable(new BitmapDrawable(_temp_image));
		}
		
		float _image_width = 0;
		int _image_margin_x = 0;
		int _image_height = 0;
		// In landscape the logo is as tall as the screen and 768/1080 of the height wide. It is
		// centred in the space left of the 1080-wide panel. On 1920x1080 that gives width 768 and
		// margin (1920-1080-768)/2 = 36. In portrait it takes the full design width, 1519 design
		// pixels high, and is centred horizontally.
		if( OrientationTye == EnumOrientationType.landscape.ordinal() )
		{
			_image_width = (myDisplayMetrics.heightPixels/1080f*768f);
			_image_margin_x = (myDisplayMetrics.widthPixels-(int)(1080*WRate)-(int)_image_width)/2;
			_image_height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		else if(OrientationTye == EnumOrientationType.portrait.ordinal())
		{
			_image_width = 1080 * WRate;
			_image_height = (int) (1519 * HRate);
		}
		RelativeLayout.LayoutParams app_game_logoParams = new RelativeLayout.LayoutParams(Math.round(_image_width), _image_height);
		app_game_logoParams.setMargins(_image_margin_x, 0, 0, 0);
		if( OrientationTye == EnumOrientationType.portrait.ordinal() )
			app_game_logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The logo is the first child of mainLayout, and changeLogoBg relies on that by reading
		// child 0.
		mainLayout.addView(app_game_logo, app_game_logoParams);
		
		
		//第一次進入遊戲前先驗證帳號
		int goLayoutType = 0;
		int loginViewType = 0;
		// With no remembered account type this is a first login: the login panel shows and the "go
		// to game" panel is built hidden. Otherwise the reverse. A value of -1 builds a panel
		// hidden.
		if( prefManager.getStringValue(CONST.REMEMBER_ACC_TYPE).equals("") )
		{
			
			firstLogin = true;
			goLayoutType = -1;
			loginViewType = 0;
		}
		else
		{
			firstLogin = false;
			goLayoutType = 0;
			loginViewType = -1;
		}
		
		showGotoLayout(goLayoutType);
		showLoginView(loginViewType);
		// The sign-up and tie panels are built hidden now, so later calls only toggle their
		// visibility and refresh their contents.
		showNormalSignUp(-1);//登入註冊介面
		showTieAccount(-1);//綁定帳號介面
		
		traceMsg("trace","ujet_user.isHaveUserData() = " + ujet_user.isHaveUserData() );
		traceMsg("trace","isLogin = " + CONST.isLogin );
		CONST.UUID = Utilities.getAndroidID(this);
		CONST.IID = Utilities.getDeviceID(this);
		
		version_str = new TextView(this);
		version_str.setText("SDK:1.0.4");
		
		version_str.setTextColor(0xFF91C7FF);
		version_str.setTextSize(12);
		
		RelativeLayout.LayoutParams version_strParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		version_strParams.addRule(RelativeLayout.ALIGN_LEFT);
		version_strParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(version_str, version_strParams);
		
		moreGame = new ImageView(this);
		// Hidden until setAdSetting reports ads enabled. A tap opens Chartboost's More Apps screen
		// and sets isClickMoreGame for onStop.
		moreGame.setBackgroundDrawable( getAssetsImage("drarilio_more_game.png") );
		RelativeLayout.LayoutParams moreGameParams = new RelativeLayout.LayoutParams( (int)(115 * WRate), (int)(84 * HRate) );
		moreGameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		moreGameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreGame.setVisibility(ImageView.GONE);
		mainLayout.addView(moreGame,moreGameParams);
		moreGame.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "MORE GAME" , null );
				Chartboost.showMoreApps("Game Screen");
				isClickMoreGame = true;
			}
		});
		messageDialogBuilder = new MessageDialogBuilder(this);
		// The dialog is built once here. showContract and showTieDialog fill its root dialog_c
		// each time they run.
		dialog = new Dialog(this,Utilities.getStyleID(this, "MyDialog"));
		dialog.setContentView(Utilities.getLayoutID(this, "pwd_dialog_layout"));
		
		dialog_c = (RelativeLayout)dialog.findViewById(Utilities.getItemID(this, "mainLayout"));
		dialog_c.setBackgroundResource(Utilities.getDrawableID(this, "ujet_dialog_bg"));		
			
		int _app_orientation = getRequestedOrientation();
		// Only a fixed landscape or portrait orientation is accepted. Anything else shows a dialog
		// whose button finishes the activity.
		if( _app_orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && _app_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT )
		{
			showSystemErrorDialog(Utilities.getString(activity, "login_orientation_error"));
		}
		//permission c2dm 檢查
		String permissions = getPackageName()+".permission.C2D_MESSAGE";
		int res = getApplicationContext().checkCallingOrSelfPermission(permissions);
		Log.d("trace permission","permission count = " + res);
		Log.d("trace","this.getPackageName() = " + getPackageName());
		try {
			PermissionInfo _pinfo_0 = getPackageManager().getPermissionInfo(getPackageName()+".permission.C2D_MESSAGE", PackageManager.GET_PERMISSIONS);
			Log.d("trace permission","permission = " + _pinfo_0.loadLabel(getPackageManager()).toString());
		} catch (PackageManager.NameNotFoundException e) {
			showSystemErrorDialog(Utilities.getString(activity, "login_Broadcast_setting_error"));
			e.printStackTrace();
		}
		// Both requests are asynchronous. Their results come back as SDK_BG and SDK_AD messages.
		getSDKBackground();
		getSDKAdvertising();
		//chartboost start
		String ad_appid = prefManager.getStringValue(CONST.SDK_AD_APP_ID);
		String ad_signature = prefManager.getStringValue(CONST.SDK_AD_SIGNATURE);
		
		Chartboost.startWithAppId(this, ad_appid, ad_signature);
		Chartboost.setDelegate(chartBoostDelegate);
		Chartboost.onCreate(this);
		
		//Facebook start
		callbackManager = CallbackManager.Factory.create();
		// The Facebook login flow reports through loginFacebookOncompleteListener. callbackManager
		// is fed from onActivityResult.
		facebookLoginProcess = new FacebookLoginProcess(activity,callbackManager,loginFacebookOncompleteListener);
	}
	
	private void getSDKBackground(){
		connect.getSDKBackground(getAppID());
	}
	private void getSDKAdvertising(){
		connect.getSDKAdvertising(getAppID());
	}
	
	
	/**
	 * If the panel exists it is shown again and its checkbox is synced with isCheckAsk, whatever
	 * login_type is. Otherwise it is built, and -1 builds it hidden. The content is a title, a row
	 * of three 280-wide buttons (Facebook, Google+, fast login) starting at margin 120, the
	 * account and password fields, the agreement row, the login button and a row of text links.
	 */
	private void showLoginView(int login_type)
	{
		if( loginLayout != null )
		{
			loginLayout.setVisibility(View.VISIBLE);
			
			if( isCheckAsk )
			{
				yesIdo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_yes"));
			}
			else
			{
				yesIdo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_no"));
			}
		}
		else
		{
			
			
			loginLayout = new RelativeLayout(this);
			loginLayout.setId(0x1001);
			RelativeLayout.LayoutParams loginLayoutParams = new RelativeLayout.LayoutParams( (int)(1080 * WRate), (int)(1200 * HRate) );
			loginLayout.setLayoutParams(loginLayoutParams);	
			if( OrientationTye == EnumOrientationType.landscape.ordinal() )
			{
				loginLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg_l"));
				loginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				loginLayoutParams.setMargins(0, (int)(-60*HRate), 0, 0);
			}
			else if( OrientationTye == EnumOrientationType.portrait.ordinal() )
			{
				loginLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg"));
				loginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			if( login_type == -1 )
				loginLayout.setVisibility(ImageView.GONE);
			mainLayout.addView(loginLayout);
			
			ImageView title_str = new ImageView(this);
			title_str.setId(0x1001);
			title_str.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_title_str"));
			RelativeLayout.LayoutParams title_strParams = new RelativeLayout.LayoutParams((int)(290 * WRate), (int)(44 * HRate));
			title_strParams.setMargins((int)(120 * WRate),(int)(120 * HRate),0 , 0);
			loginLayout.addView(title_str, title_strParams);
			
			fbLoginStr = new RelativeLayout(this);
			fbLoginStr.setId(0x1002);
			fbLoginStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_fb_login"));
			RelativeLayout.LayoutParams fbLoginStrParams = new RelativeLayout.LayoutParams((int)(280 * WRate), (int)(200 * HRate));
			fbLoginStrParams.setMargins((int)(120 * WRate),(int)(40 * HRate), 0, 0);
			fbLoginStrParams.addRule(RelativeLayout.BELOW, title_str.getId());
			loginLayout.addView(fbLoginStr, fbLoginStrParams);
			
			google_login = new RelativeLayout(this);
			google_login.setId(0x1003);
			google_login.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_gplus_login"));
			RelativeLayout.LayoutParams google_loginParams = new RelativeLayout.LayoutParams((int)(280 * WRate), (int)(200 * HRate));
			google_loginParams.addRule(RelativeLayout.RIGHT_OF, fbLoginStr.getId());
			google_loginParams.setMargins(0, (int)(40 * HRate), 0, 0);
			google_loginParams.addRule(RelativeLayout.BELOW, title_str.getId());
			loginLayout.addView(google_login, google_loginParams);
			
			noRegisterLayout = new RelativeLayout(this);
			noRegisterLayout.setId(0x1004);
			noRegisterLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_fast_login"));
			RelativeLayout.LayoutParams noRegisterLayoutParams = new RelativeLayout.LayoutParams((int)(280 * WRate), (int)(200 * HRate));
			noRegisterLayoutParams.addRule(RelativeLayout.RIGHT_OF, google_login.getId());
			noRegisterLayoutParams.setMargins(0, (int)(40 * HRate), 0, 0);
			noRegisterLayoutParams.addRule(RelativeLayout.BELOW, title_str.getId());
			loginLayout.addView(noRegisterLayout, noRegisterLayoutParams);
			
			ImageView logininfo = new ImageView(this);
			logininfo.setId(0x1005);
			logininfo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_logininfo_str"));
			RelativeLayout.LayoutParams logininfoParams = new RelativeLayout.LayoutParams((int)(300 * WRate), (int)(40 * HRate));
			logininfoParams.setMargins((int)(120 * WRate),(int)(40 * HRate), 0, 0);
			logininfoParams.addRule(RelativeLayout.BELOW, noRegisterLayout.getId());
			loginLayout.addView(logininfo,logininfoParams);
			
			accountEdit = new EditText(this);
			accountEdit.setId(0x1006);
			// Both fields are prefilled from the stored credentials. autoLogin and the fast
			// sign-up path keep those up to date.
			accountEdit.setText(prefManager.getStringValue(CONST.KEY_OF_ACCOUNT));
			accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			accountEdit.setGravity(Gravity.CENTER_VERTICAL);
			accountEdit.setTextColor(Color.BLACK);
			accountEdit.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_account_edit_bg"));	
			accountEdit.setSingleLine(true);
			accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			accountEdit.setHint(Utilities.getString(activity, "login_enter_account_hint"));
			accountEdit.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			accountEditParams.addRule(RelativeLayout.BELOW, logininfo.getId());
			accountEditParams.setMargins((int)(120 * WRate),(int)(40 * HRate), 0, 0);
			loginLayout.addView(accountEdit, accountEditParams);
			
			pwdEdit = new EditText(this);
			pwdEdit.setSingleLine(true);
			pwdEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			pwdEdit.setHint(Utilities.getString(activity, "login_enter_password_hint"));
			pwdEdit.setId(0x1007);
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pwdEdit.setText(prefManager.getStringValue(CONST.KEY_OF_PASSWORD));
			pwdEdit.setTransformationMethod(new PasswordTransformationMethod());
			pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
			pwdEdit.setTextColor(Color.BLACK);
			pwdEdit.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_password_edit_bg"));
			pwdEdit.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			pwdEditParams.addRule(RelativeLayout.BELOW, accountEdit.getId());
			pwdEditParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			loginLayout.addView(pwdEdit, pwdEditParams);
			
			RelativeLayout checkLayout = new RelativeLayout(this);
			checkLayout.setId(0x1008);
			RelativeLayout.LayoutParams checkLayoutParams = new RelativeLayout.LayoutParams((int)(702 * WRate), (int)(60 * HRate));
			checkLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			checkLayoutParams.addRule(RelativeLayout.BELOW, pwdEdit.getId());
			checkLayoutParams.setMargins(0, (int)(20 * HRate), 0, 0);
			loginLayout.addView(checkLayout, checkLayoutParams);
			
			yesIdo = new ImageView(this);
			if( isCheckAsk )
			{
				yesIdo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_yes"));
			}
			else
			{
				yesIdo.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_no"));
			}
			yesIdo.setId(0x300);
			RelativeLayout.LayoutParams yesIdoParams = new RelativeLayout.LayoutParams((int)(60 * WRate), (int)(60 * HRate));
			checkLayout.addView(yesIdo,yesIdoParams);
			
			ImageView infoStr = new ImageView(this);
			infoStr.setId(0x301);
			infoStr.setImageResource(Utilities.getDrawableID(this, "drarilio_clause_str"));
			RelativeLayout.LayoutParams infoStrParams = new RelativeLayout.LayoutParams((int)(652 * WRate), (int)(40 * HRate));
			infoStrParams.addRule(RelativeLayout.CENTER_VERTICAL);
			infoStrParams.addRule(RelativeLayout.RIGHT_OF, yesIdo.getId());
			infoStrParams.setMargins((int)(10*WRate), 0, 0, 0);
			checkLayout.addView(infoStr,infoStrParams);
			
			loginButtonLayout = new RelativeLayout(this);
			loginButtonLayout.setId(0x1009);
			loginButtonLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_normal_login"));
			RelativeLayout.LayoutParams loginButtonLayoutParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			loginButtonLayoutParams.addRule(RelativeLayout.BELOW, checkLayout.getId());
			loginButtonLayoutParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			loginLayout.addView(loginButtonLayout,loginButtonLayoutParams);	
			
			//go to
			RelativeLayout goWebLayout = new RelativeLayout(this);
			goWebLayout.setId(0x1010);
			RelativeLayout.LayoutParams goWebLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(34 * HRate));
			goWebLayoutParams.addRule(RelativeLayout.BELOW, loginButtonLayout.getId());
			goWebLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			goWebLayoutParams.setMargins(0, (int)(20 * HRate), 0, 0);
			loginLayout.addView(goWebLayout,goWebLayoutParams);	
			
			ImageView signUp = new ImageView(this);
			signUp.setId(0x2001);
			signUp.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_signup_button"));
			RelativeLayout.LayoutParams signUpParams = new RelativeLayout.LayoutParams((int)(144 * WRate), (int)(34 * HRate));
			goWebLayout.addView(signUp, signUpParams);
			
			ImageView slash_0 = new ImageView(this);
			slash_0.setId(0x2002);
			slash_0.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_img_slash"));
			RelativeLayout.LayoutParams slash_0Params = new RelativeLayout.LayoutParams((int)(36 * WRate), (int)(34 * HRate));
			slash_0Params.addRule(RelativeLayout.RIGHT_OF, signUp.getId());
			slash_0Params.setMargins((int)(10 * WRate), 0, 0, 0);
			goWebLayout.addView(slash_0, slash_0Params);
			
			ImageView fgpwd = new ImageView(this);
			fgpwd.setId(0x2003);
			fgpwd.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_fgpwd_button"));
			RelativeLayout.LayoutParams fgpwdParams = new RelativeLayout.LayoutParams((int)(144 * WRate), (int)(34 * HRate));
			fgpwdParams.addRule(RelativeLayout.RIGHT_OF, slash_0.getId());
			fgpwdParams.setMargins((int)(10 * WRate), 0, 0, 0);
			goWebLayout.addView(fgpwd, fgpwdParams);
			
			ImageView slash_1 = new ImageView(this);
			slash_1.setId(0x2004);
			slash_1.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_img_slash"));
			RelativeLayout.LayoutParams slash_1Params = new RelativeLayout.LayoutParams((int)(36 * WRate), (int)(34 * HRate));
			slash_1Params.addRule(RelativeLayout.RIGHT_OF, fgpwd.getId());
			slash_1Params.setMargins((int)(10 * WRate), 0, 0, 0);
			goWebLayout.addView(slash_1, slash_1Params);
			
			ImageView change_data = new ImageView(this);
			change_data.setId(0x2005);
			change_data.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_changedata_button"));
			RelativeLayout.LayoutParams change_dataParams = new RelativeLayout.LayoutParams((int)(144 * WRate), (int)(34 * HRate));
			change_dataParams.addRule(RelativeLayout.RIGHT_OF, slash_1.getId());
			change_dataParams.setMargins((int)(10 * WRate), 0, 0, 0);
			goWebLayout.addView(change_data, change_dataParams);
			
			
			// Ticking only opens the contract; the tick appears when the contract dialog's confirm
			// button is pressed. Unticking takes effect at once and is persisted.
			checkLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "已閱讀並同意" , null );
					if( !isCheckAsk )
					{
						showContract();
					}
					else
					{
						isCheckAsk = false;
						prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
						yesIdo.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
					}
				}	
			});
			loginButtonLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "登入" , null );

					// The typed credentials go to autoLogin as a normal "nor" account, which saves
					// them before the request.
					if( isCheckAsk )//如果有勾選同意條款
					{
						String account = accountEdit.getText().toString();
						String pwd = pwdEdit.getText().toString();
						autoLogin( account, pwd,"nor");
					}
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});
			noRegisterLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "快速登入" , null );
					if( isCheckAsk )//如果有勾選同意條款
					{	
						// The "free" type is remembered before the request is sent, so a later
						// gotoLogin repeats the fast sign-up for this guest.
						prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "free");//紀錄游客登入
						connect.FastSignUp(getAppID());
						Message message = new Message();
						message.what = EnumHandleMessage.Loading.ordinal();
						myHandler.sendMessage(message);
					}
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});
			fbLoginStr.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "FaceBook登入" , null );
					if( isCheckAsk )//如果有勾選同意條款
					{	
						if( facebookLoginProcess != null )
							facebookLoginProcess.executeLogin();
					}
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});
			fgpwd.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "忘記密碼" , null );
					
					// Opens the page in an external browser, with the current language appended so
					// the page matches setLanguage's choice.
					String forgetPWD = "http://www.game-portal.example/mobile/member_data.php?type=Zm9yZ290X3Bhc3N3ZA==&lang="+CONST.applicationLanguage;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgetPWD));
					startActivity(browserIntent);
				}
			});
			change_data.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "修改資料" , null );
					String changeData = "http://www.game-portal.example/mobile/login.php?return=member_data.php?dXBkYXRlX3Bhc3N3ZA==&lang="+CONST.applicationLanguage;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(changeData));
					startActivity(browserIntent);
				}
			});
			/**Google Plus Start**/
			google_login.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "G+登入" , null );
					if( isCheckAsk )//如果有勾選同意條款
					{		
						// After connect(), a client that is not yet connected either waits,
						// showing the progress dialog until onConnected or onConnectionFailed, or
						// starts the resolution of a failure saved earlier. If that resolution
						// cannot be sent, the saved failure is dropped and the client connects
						// again.
						CONST.mPlusClient.connect();
						if (!CONST.mPlusClient.isConnected()) {
						    if (mConnectionResult == null) {
						      mConnectionProgressDialog.show();
						    } else {
						      try {
						        mConnectionResult.startResolutionForResult(UjetLoginActivity.this, REQUEST_CODE_RESOLVE_ERR);
						      } catch (IntentSender.SendIntentException e) {
						        // Try connecting again.
						        mConnectionResult = null;
						        CONST.mPlusClient.connect();
						      }
						    }
						  }
					}
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});
			signUp.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "免費註冊" , null );
					// Hides the login, "go to game" and tie panels and shows sign-up.
					showNormalSignUp(0);
				}
			});
		}
	}
	/**
	 * -1 only builds the panel hidden. Any other value first hides the login, "go to game" and tie
	 * panels. After the first build, later calls just make the panel visible again.
	 */
	private void showNormalSignUp(int showType)
	{
		if( showType != -1 )
		{
			if(loginLayout != null)
				loginLayout.setVisibility(View.GONE);
			if(gotoGameLayout != null)
				gotoGameLayout.setVisibility(View.GONE);
			if(tieAccountLayout != null)
				tieAccountLayout.setVisibility(View.GONE);
		}
		
		if( signUpLayout == null )
		{
			signUpLayout = new RelativeLayout(this);
			signUpLayout.setId(0x41001);
			RelativeLayout.LayoutParams signUpLayoutParams = new RelativeLayout.LayoutParams( (int)(1080 * WRate), (int)(1200 * HRate) );
			signUpLayout.setLayoutParams(signUpLayoutParams);	
			
			if( OrientationTye == EnumOrientationType.landscape.ordinal() )
			{
				signUpLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg_l"));
				signUpLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				signUpLayoutParams.setMargins(0, (int)(-60*HRate), 0, 0);
			}
			else if( OrientationTye == EnumOrientationType.portrait.ordinal() )
			{
				signUpLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg"));
				signUpLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			mainLayout.addView(signUpLayout);
			if( showType == -1 )
				signUpLayout.setVisibility(ImageView.GONE);
			
			ImageView tie_title = new ImageView(this);
			tie_title.setId(0x14001);
			tie_title.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_signup_title"));
			RelativeLayout.LayoutParams tie_titleParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(80 * HRate) );
			tie_titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tie_titleParams.setMargins(0,(int)(120 * HRate), 0, 0);
			signUpLayout.addView(tie_title,tie_titleParams);
			
			// The account field is prefilled with the first device account whose name matches the
			// e-mail pattern. It stays empty if there is none.
			Pattern emailPattern = Patterns.EMAIL_ADDRESS; 
			Account[] accounts = AccountManager.get(this).getAccounts();
			String useMail = "";
			for (int i = 0; i < accounts.length; i++) 
			{
				if (emailPattern.matcher(accounts[i].name).matches()) 
				{
					useMail = accounts[i].name;
					break;
				}
			}
			final EditText sign_account = new EditText(this);
			sign_account.setId(0x14002);
			sign_account.setInputType(InputType.TYPE_CLASS_TEXT);
			sign_account.setGravity(Gravity.CENTER_VERTICAL);
			sign_account.setTextColor(Color.BLACK);
			sign_account.setText(useMail);
			sign_account.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_account_edit_bg"));	
			sign_account.setSingleLine(true);
			sign_account.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			sign_account.setHint("輸入帳號");
			sign_account.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams sign_accountParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			sign_accountParams.addRule(RelativeLayout.BELOW, tie_title.getId());
			sign_accountParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			sign_account.setLayoutParams(sign_accountParams);
			signUpLayout.addView(sign_account);
			
			final EditText sign_pwd = new EditText(this);
			sign_pwd.setSingleLine(true);
			sign_pwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			sign_pwd.setHint(Utilities.getString(activity, "login_enter_password_hint"));
			sign_pwd.setId(0x14003);
			sign_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			sign_pwd.setTransformationMethod(new PasswordTransformationMethod());
			sign_pwd.setGravity(Gravity.CENTER_VERTICAL);
			sign_pwd.setTextColor(Color.BLACK);
			sign_pwd.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_password_edit_bg"));
			sign_pwd.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams sign_pwdParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			sign_pwdParams.addRule(RelativeLayout.BELOW, sign_account.getId());
			sign_pwdParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			signUpLayout.addView(sign_pwd, sign_pwdParams);
			
			final EditText check_pwd = new EditText(this);
			check_pwd.setSingleLine(true);
			check_pwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			check_pwd.setHint(Utilities.getString(activity, "login_enter_password_again_hint"));
			check_pwd.setId(0x14004);
			check_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			check_pwd.setTransformationMethod(new PasswordTransformationMethod());
			check_pwd.setGravity(Gravity.CENTER_VERTICAL);
			check_pwd.setTextColor(Color.BLACK);
			check_pwd.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_check_pwd"));
			check_pwd.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams check_pwdParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			check_pwdParams.addRule(RelativeLayout.BELOW, sign_pwd.getId());
			check_pwdParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			signUpLayout.addView(check_pwd, check_pwdParams);
			
			RelativeLayout clauseLayout = new RelativeLayout(this);
			clauseLayout.setId(0x14005);
			RelativeLayout.LayoutParams clauseLayoutParams = new RelativeLayout.LayoutParams( (int)(702 * WRate), (int)(60 * HRate) );
			clauseLayoutParams.addRule(RelativeLayout.BELOW, check_pwd.getId());
			clauseLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			clauseLayoutParams.setMargins(0, (int)(50 * HRate), 0, 0);
			signUpLayout.addView(clauseLayout,clauseLayoutParams);
			
			checkSignUpClause = new ImageView(this);
			checkSignUpClause.setId(0x4001);
			if( isCheckAsk )
			{
				checkSignUpClause.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_yes"));
			}
			else
			{
				checkSignUpClause.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_no"));
			}
			RelativeLayout.LayoutParams checkSignUpClauseParams = new RelativeLayout.LayoutParams( (int)(60 * WRate), (int)(60 * HRate) );
			clauseLayout.addView(checkSignUpClause,checkSignUpClauseParams);
			
			ImageView checkClauseStr = new ImageView(this);
			checkClauseStr.setId(0x4002);
			checkClauseStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_clause_str"));
			RelativeLayout.LayoutParams checkClauseStrParams = new RelativeLayout.LayoutParams((int)(652 * WRate), (int)(40 * HRate) );
			checkClauseStrParams.addRule(RelativeLayout.CENTER_VERTICAL);
			checkClauseStrParams.setMargins((int)(10*WRate), 0, 0, 0);
			checkClauseStrParams.addRule(RelativeLayout.RIGHT_OF, checkSignUpClause.getId());
			clauseLayout.addView(checkClauseStr,checkClauseStrParams);
			
			ImageView sendSignUp = new ImageView(this);
			sendSignUp.setId(0x21009);
			sendSignUp.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_finish_button"));
			RelativeLayout.LayoutParams sendSignUpParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			sendSignUpParams.addRule(RelativeLayout.BELOW, clauseLayout.getId());
			sendSignUpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sendSignUpParams.setMargins(0,(int)(40 * HRate), 0, 0);
			signUpLayout.addView(sendSignUp,sendSignUpParams);
			
			
			ImageView cancel_str = new ImageView(this);
			cancel_str.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_cancel_button"));
			RelativeLayout.LayoutParams cancel_strParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			cancel_strParams.addRule(RelativeLayout.BELOW, sendSignUp.getId());
			cancel_strParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cancel_strParams.setMargins(0,(int)(20 * HRate), 0, 0);
			signUpLayout.addView(cancel_str,cancel_strParams);	
			
			// Behaves like the login panel's agreement row: ticking goes through the contract
			// dialog, and unticking is immediate and persisted.
			clauseLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "註冊帳號:已閱讀並同意" , null );
					if( !isCheckAsk )
					{
						showContract();
					}
					else
					{
						isCheckAsk = false;
						prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
						checkSignUpClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
					}
				}
			});
			sendSignUp.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "註冊帳號:完成" , null );
					if( isCheckAsk )//是否勾選約款
					{
						// The two password fields must match exactly. A match sends the sign-up
						// with empty mail and phone, and success then logs in through
						// SignUpSuccess.
						if( !sign_pwd.getText().toString().equals(check_pwd.getText().toString()) )
						{
							showErrorDialog(Utilities.getString(activity, "login_different_password"));
						}
						else
						{
							//註冊帳號
							autoSignUp(sign_account.getText().toString(),sign_pwd.getText().toString(),"","");
						}
					}																
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});
			cancel_str.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "註冊帳號:取消" , null );
					// Cancelling returns to the login panel. The typed values stay in the hidden
					// fields until the panel is used again.
					signUpLayout.setVisibility(View.GONE);
					showLoginView(0);
				}
			});
		}
		else
		{
			signUpLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Rebuilds the shared dialog as the terms page. In portrait with WRate = HRate = 1 the dialog
	 * is 960x1280 and the text area 880x1000. Tapping outside is disabled, so the user has to
	 * press confirm or cancel.
	 */
	private void showContract()
	{
		dialog_c.removeAllViews();
		int contract_width = 0;
		int contract_height = 0;
		if( OrientationTye == EnumOrientationType.landscape.ordinal() )
		{
			dialog_c.getLayoutParams().width = (int)(1280*WRate);
			dialog_c.getLayoutParams().height = (int)(960*HRate);
			contract_width = (int)(1200*WRate);
			contract_height = (int)(670*HRate);
		}
		else if( OrientationTye == EnumOrientationType.portrait.ordinal() )
		{
			dialog_c.getLayoutParams().width = (int)(960*WRate);
			dialog_c.getLayoutParams().height = (int)(1280*HRate);
			contract_width = (int)(880*WRate);
			contract_height = (int)(1000*HRate);
		}
		dialog_c.setBackgroundColor(Color.WHITE);
		dialog.setCanceledOnTouchOutside(false);
		
		ImageView topStr = new ImageView(this);
		topStr.setId(0x201);
		topStr.setImageResource(Utilities.getDrawableID(this, "drarilio_contract_str"));
		RelativeLayout.LayoutParams topStrParams = new RelativeLayout.LayoutParams( (int)(594 * WRate), (int)(64 * HRate) );
		topStrParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topStrParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topStrParams.setMargins(0,(int)(40 * HRate), 0, 0);
		dialog_c.addView(topStr,topStrParams);	
		
		// The grey layout sits behind the white scroll view, and the 5-pixel margins leave a grey
		// border around the text.
		RelativeLayout shadow_layout = new RelativeLayout(this);
		shadow_layout.setId(0x203);
		shadow_layout.setBackgroundColor(0x9A9A9A9A);
		RelativeLayout.LayoutParams shadow_layoutParams = new RelativeLayout.LayoutParams(contract_width, contract_height);
		shadow_layoutParams.addRule(RelativeLayout.BELOW, topStr.getId());
		shadow_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shadow_layoutParams.setMargins(0,(int)(20 * HRate), 0, 0);
		dialog_c.addView(shadow_layout,shadow_layoutParams);
		
		ScrollView contractScroll = new ScrollView(this);
		contractScroll.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams contractScrollParams = new RelativeLayout.LayoutParams(contract_width, contract_height);
		contractScrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contractScrollParams.setMargins((int)(5*HRate), (int)(5*HRate), (int)(5*HRate), (int)(5*HRate));
		shadow_layout.addView(contractScroll,contractScrollParams);
		
		TextView contractText = new TextView(this);
		contractText.setSingleLine(false);
		contractText.setTextColor(Color.BLACK);
		contractText.setShadowLayer(2, 2, 2 ,0x9A9A9A9A);
		contractText.setText(Utilities.getStringID(this, "ujet_contractText"));
		RelativeLayout.LayoutParams contractTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contractScroll.addView(contractText,contractTextParams);	
		
		RelativeLayout enterLayout = new RelativeLayout(this);
		enterLayout.setId(0x205);
		enterLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_enter_str"));
		RelativeLayout.LayoutParams enterLayoutParams = new RelativeLayout.LayoutParams( (int)(256 * WRate), (int)(96 * HRate) );
		enterLayoutParams.addRule(RelativeLayout.BELOW, shadow_layout.getId());
		enterLayoutParams.setMargins((int)(120 * WRate),(int)(30 * HRate), 0,(int)(20 * HRate));
		dialog_c.addView(enterLayout,enterLayoutParams);
		
		RelativeLayout cancelLayout = new RelativeLayout(this);
		cancelLayout.setId(0x206);
		cancelLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_cancel_str"));
		RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout.LayoutParams( (int)(256 * WRate), (int)(96 * HRate) );
		cancelLayoutParams.addRule(RelativeLayout.BELOW, shadow_layout.getId());
		cancelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelLayoutParams.setMargins(0,(int)(30 * HRate), (int)(120 * WRate),(int)(20 * HRate));
		dialog_c.addView(cancelLayout,cancelLayoutParams);
		
		enterLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "條款頁面:確認" , null );
				// Confirming is the only path that sets the agreement to true. Each checkbox is
				// updated only if its panel has already been built.
				isCheckAsk = true;
				prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
				if( yesIdo != null ){
					yesIdo.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
				}
				if( checkClause != null )
					checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
				if( checkSignUpClause != null )
					checkSignUpClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_yes"));
				dialog.dismiss();
			}
		});	
		cancelLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "條款頁面:取消" , null );
				dialog.dismiss();
			}
		});	
		dialog.show();		
	}
	/**
	 * Hides the login and tie panels. When the panel already exists its children are refreshed by
	 * index, following the add order below: 2 account text, 3 enter game, 4 tie account, 5 change
	 * account, 6 warning. Otherwise the panel is built, and -1 builds it hidden.
	 */
	private void showGotoLayout(int login_type)
	{
		if(loginLayout != null)
			loginLayout.setVisibility(View.GONE);
		if(tieAccountLayout != null)
			tieAccountLayout.setVisibility(View.GONE);
		
		if( gotoGameLayout != null )
		{
			gotoGameLayout.setVisibility(View.VISIBLE);
			//重繪
			CustomTextView _accountInfo = (CustomTextView)gotoGameLayout.getChildAt(2);	
			ImageView _gotoGame = (ImageView)gotoGameLayout.getChildAt(3);	
			ImageView _tieaccount = (ImageView)gotoGameLayout.getChildAt(4);	
			ImageView _change_account = (ImageView)gotoGameLayout.getChildAt(5);	
			ImageView _warningstr = (ImageView)gotoGameLayout.getChildAt(6);	
			// Without a user name, a tied account (type 0) shows the remembered tie account.
			// Otherwise the remembered Facebook or Google id is shown first, then the stored
			// account. With a user name, type 0 still prefers the tie account.
			if( ujet_user.getUser().UserName == null )//顯示記住帳號
			{
				
				if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0 )//顯示綁定帳號
				{
					_accountInfo.setText(prefManager.getStringValue(CONST.REMEMBER_TIEACCOUNT));
					_warningstr.setVisibility(View.GONE);
				}
				else //顯示facebook,google記住帳號
				{	
					String _fb_gp_id = prefManager.getStringValue(CONST.REMEMBER_COMMUNITY_ID);
					String _account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
					if( !_fb_gp_id.equals("") )
					{
						_accountInfo.setText(_fb_gp_id);
					}
					else if( !_account.equals("") )
					{
						_accountInfo.setText(_account);	
					}
					_warningstr.setVisibility(View.VISIBLE);
				}	
			}
			else//登出過後，抓 userdata table 帳號
			{
				if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0 )
					_accountInfo.setText(prefManager.getStringValue(CONST.REMEMBER_TIEACCOUNT));
				else
					_accountInfo.setText( ujet_user.getUser().UserName );
			}
			RelativeLayout.LayoutParams _change_accountParams = (RelativeLayout.LayoutParams)_change_account.getLayoutParams();
			// The tie button and the warning appear only for untied accounts. The change-account
			// button is re-anchored below whichever button is visible, so no gap is left.
			if( prefManager.getIntValue(CONST.IS_TIE_TYPE) != 0  )
			{
				_tieaccount.setVisibility(View.VISIBLE);
				_change_accountParams.addRule(RelativeLayout.BELOW, _tieaccount.getId());
				_warningstr.setVisibility(View.VISIBLE);
			}
			else
			{
				_tieaccount.setVisibility(View.GONE);
				_change_accountParams.addRule(RelativeLayout.BELOW, _gotoGame.getId());
				_warningstr.setVisibility(View.GONE);
			}
		}
		else
		{
			gotoGameLayout = new RelativeLayout(this);
			gotoGameLayout.setId(0x11001);
			RelativeLayout.LayoutParams tieAccountLayoutParams = new RelativeLayout.LayoutParams( (int)(1080 * WRate), (int)(1200 * HRate) );
			gotoGameLayout.setLayoutParams(tieAccountLayoutParams);	
			
			if( OrientationTye == EnumOrientationType.landscape.ordinal() )
			{
				gotoGameLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg_l"));
				tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tieAccountLayoutParams.setMargins(0, (int)(-60*HRate), 0, 0);
			}
			else if( OrientationTye == EnumOrientationType.portrait.ordinal() )
			{
				gotoGameLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg"));
				tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			if( login_type == -1 )
			{
				gotoGameLayout.setVisibility(ImageView.GONE);
			}
			mainLayout.addView(gotoGameLayout);
			
			
			
			ImageView topImage = new ImageView(this);
			topImage.setId(0x11001);
			topImage.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_top_logo"));
			RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams( (int)(840 * WRate), (int)(260 * HRate) );
			topImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			topImageParams.setMargins(0,(int)(120 * HRate), 0, 0);
			gotoGameLayout.addView(topImage,topImageParams);
			
			ImageView nowAccount = new ImageView(this);
			nowAccount.setId(0x11002);
			nowAccount.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_now_account"));
			RelativeLayout.LayoutParams nowAccountParams = new RelativeLayout.LayoutParams( (int)(164 * WRate), (int)(34 * HRate) );
			nowAccountParams.setMargins((int)(120 * WRate), (int)(20*HRate), 0, 0);
			nowAccountParams.addRule(RelativeLayout.BELOW, topImage.getId());
			gotoGameLayout.addView(nowAccount,nowAccountParams);
			
			// The account text view is sized for a 46 design-pixel line using the text it will
			// show.
			CustomTextView accountInfo = new CustomTextView(this,myDisplayMetrics.density);
			String _account_name = ujet_user.getUser().UserName;
			if( ujet_user.getUser().UserName == null )//顯示記住帳號
			{
				if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0 )//顯示綁定帳號
				{
					_account_name = prefManager.getStringValue(CONST.REMEMBER_TIEACCOUNT);
				}
				else //顯示facebook,google記住帳號
				{
					String _fb_gp_id = prefManager.getStringValue(CONST.REMEMBER_COMMUNITY_ID);
					String _account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
					if( !_fb_gp_id.equals("") )
					{
						_account_name =  _fb_gp_id;
					}
					else if( !_account.equals("") )
					{
						_account_name = _account;
					}
				}	
			}
			else//登出過後，抓 userdata table 帳號
			{
				if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0 )
					_account_name = prefManager.getStringValue(CONST.REMEMBER_TIEACCOUNT);
			}
			accountInfo.setText(_account_name);
			accountInfo.setTextColor(0xFF00A0E9);
			accountInfo.setViewSizeForHeight(_account_name, (int)(46*HRate));
			RelativeLayout.LayoutParams accountInfoParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(46*HRate));
			accountInfoParams.setMargins((int)(10*WRate), (int)(10 * HRate), 0, 0);
			accountInfoParams.addRule(RelativeLayout.RIGHT_OF, nowAccount.getId());
			accountInfoParams.addRule(RelativeLayout.BELOW, topImage.getId());
			gotoGameLayout.addView(accountInfo,accountInfoParams);
			
			ImageView gotoGame = new ImageView(this);
			gotoGame.setId(0x11004);
			gotoGame.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_enter_game"));
			RelativeLayout.LayoutParams gotoGameParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			gotoGameParams.setMargins(0,(int)(20 * HRate), 0, 0);
			gotoGameParams.addRule(RelativeLayout.BELOW,nowAccount.getId());
			gotoGameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gotoGameLayout.addView(gotoGame,gotoGameParams);
			
			ImageView tieAccount = new ImageView(this);
			tieAccount.setId(0x11005);
			tieAccount.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_tie_account"));
			RelativeLayout.LayoutParams tieAccountParams = new RelativeLayout.LayoutParams( (int)(840 * WRate), (int)(100 * HRate) );
			
			tieAccountParams.setMargins(0,(int)(20 * HRate), 0, 0);
			tieAccountParams.addRule(RelativeLayout.BELOW,gotoGame.getId());
			tieAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gotoGameLayout.addView(tieAccount,tieAccountParams);
			
			
			ImageView tie_change_acc = new ImageView(this);
			tie_change_acc.setId(0x11003);
			tie_change_acc.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_change_account"));
			RelativeLayout.LayoutParams tie_change_accParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			tie_change_accParams.addRule(RelativeLayout.BELOW, tieAccount.getId());
			tie_change_accParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tie_change_accParams.setMargins(0,(int)(30 * HRate), 0 , 0);
			
			tie_change_acc.setLayoutParams(tie_change_accParams);
			
			
			// Initial placement uses the same rule as the refresh path above: below the tie button
			// for untied accounts, below the enter-game button otherwise.
			if( prefManager.getIntValue(CONST.IS_TIE_TYPE) != 0  )
			{
				tie_change_accParams.addRule(RelativeLayout.BELOW, tieAccount.getId());
			}
			else
			{
				tieAccount.setVisibility(View.GONE);
				tie_change_accParams.addRule(RelativeLayout.BELOW, gotoGame.getId());
			}
			gotoGameLayout.addView(tie_change_acc);
			
			ImageView warning_str = new ImageView(this);
			warning_str.setId(0x11006);
			warning_str.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_warring_str"));
			RelativeLayout.LayoutParams warning_strParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(26 * HRate) );
			warning_strParams.setMargins(0,(int)(20 * HRate), 0, 0);
			warning_strParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			warning_strParams.addRule(RelativeLayout.BELOW, tie_change_acc.getId());
			warning_str.setLayoutParams(warning_strParams);
			if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0  )
				warning_str.setVisibility(View.GONE);
			gotoGameLayout.addView(warning_str);
			
			tie_change_acc.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "更換帳號" , null );
					Message message = new Message();
					// Goes through the handler like the other flows, so the ChangeAccount reset
					// runs in one place.
					message.what = EnumHandleMessage.ChangeAccount.ordinal();
					myHandler.sendMessage(message);
				}
			});
			gotoGame.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "進入遊戲" , null );
					gotoLogin();
				}
			});
			tieAccount.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "綁定帳號" , null );
					// The stored tie type selects the tie panel's mode. Mode 1 hides the "use
					// existing account" row.
					showTieAccount(prefManager.getIntValue(CONST.IS_TIE_TYPE));
				}
			});
		}
	}
	/**
	 * Re-enters the game when a remembered type exists and CONST.isLogin is still set. Otherwise
	 * it logs in again according to the remembered type: "nor" uses the stored credentials, "fb"
	 * reruns the Facebook flow, "google" repeats the Google+ connect sequence and "free" repeats
	 * the fast sign-up. An empty type with no login does nothing.
	 */
	private void gotoLogin()
	{	
		String _account_type = prefManager.getStringValue(CONST.REMEMBER_ACC_TYPE);
		if( !_account_type.equals("") && CONST.isLogin )
		{
			//離開登入畫面，進入遊戲
			playGame(activity);
		}
		else if( _account_type.equals("nor") )
		{
			String account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
			String pwd = prefManager.getStringValue(CONST.KEY_OF_PASSWORD);
			autoLogin( account, pwd,"nor");
		}
		else if( _account_type.equals("fb") )
		{
			if( facebookLoginProcess != null )
				facebookLoginProcess.executeLogin();
			
		}
		else if( _account_type.equals("google") )
		{
			
			CONST.mPlusClient.connect();
			if (!CONST.mPlusClient.isConnected()) {
			    if (mConnectionResult == null) {
			      mConnectionProgressDialog.show();
			    } else {
			      try {
			        mConnectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
			      } catch (IntentSender.SendIntentException e) {
			        // Try connecting again.
			        mConnectionResult = null;
			        CONST.mPlusClient.connect();
			      }
			    }
			  }
		}	
		else if( _account_type.equals("free") )//快速註冊登入
		{	

			connect.FastSignUp(getAppID());
			Message message = new Message();
			message.what = EnumHandleMessage.Loading.ordinal();
			myHandler.sendMessage(message);
		}
	}
	/*****TieAcc Layout Start**/
	private void showTieAccount(final int tie_type){
		if( tie_type != -1 )
		{
			if(loginLayout != null)
				loginLayout.setVisibility(View.GONE);
			if(gotoGameLayout != null)
				gotoGameLayout.setVisibility(View.GONE);
		}
		
		if( tieAccountLayout == null )
		{
			tieAccountLayout = new RelativeLayout(this);
			tieAccountLayout.setId(0x21001);
			RelativeLayout.LayoutParams tieAccountLayoutParams = new RelativeLayout.LayoutParams( (int)(1080 * WRate), (int)(1200 * HRate) );
			tieAccountLayout.setLayoutParams(tieAccountLayoutParams);	
			
			if( OrientationTye == EnumOrientationType.landscape.ordinal() )
			{
				tieAccountLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg_l"));
				tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tieAccountLayoutParams.setMargins(0, (int)(-60*HRate), 0, 0);
			}
			else if( OrientationTye == EnumOrientationType.portrait.ordinal() )
			{
				tieAccountLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_bg"));
				tieAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			mainLayout.addView(tieAccountLayout);
			if( tie_type == -1 )
			{
				tieAccountLayout.setVisibility(ImageView.GONE);
			}
			
			
			ImageView tie_title = new ImageView(this);
			tie_title.setId(0x21001);
			tie_title.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_tieacc_title_str"));
			RelativeLayout.LayoutParams tie_titleParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(80*HRate) );
			tie_titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tie_titleParams.setMargins(0,(int)(120 * HRate), 0, 0);
			tieAccountLayout.addView(tie_title,tie_titleParams);
			
			ImageView nowAccount = new ImageView(this);
			nowAccount.setId(0x21002);
			nowAccount.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_now_account"));
			RelativeLayout.LayoutParams nowAccountParams = new RelativeLayout.LayoutParams( (int)(164 * WRate), (int)(34 * HRate) );
			nowAccountParams.setMargins((int)(120 * WRate), (int)(20*HRate), 0, 0);
			nowAccountParams.addRule(RelativeLayout.BELOW, tie_title.getId());
			tieAccountLayout.addView(nowAccount,nowAccountParams);
			
			
			
			final CustomTextView accountInfo = new CustomTextView(this,myDisplayMetrics.density);
			accountInfo.setText("");
			accountInfo.setTextColor(0xFF00A0E9);
			// A sample string fixes the view's height for a 46 design-pixel line, since the real
			// account text is set later by the reuse branch.
			accountInfo.setViewSizeForHeight("測試字高", (int)(46*HRate));
			RelativeLayout.LayoutParams accountInfoParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(46*HRate));
			accountInfoParams.setMargins((int)(10*WRate), (int)(10 * HRate), 0, 0);
			accountInfoParams.addRule(RelativeLayout.RIGHT_OF, nowAccount.getId());
			accountInfoParams.addRule(RelativeLayout.BELOW, tie_title.getId());
			tieAccountLayout.addView(accountInfo,accountInfoParams);
			
			RelativeLayout useOldAcc = new RelativeLayout(this);
			useOldAcc.setId(0x21004);
			RelativeLayout.LayoutParams useOldAccParams = new RelativeLayout.LayoutParams( (int)(372 * WRate), (int)(60 * HRate) );
			useOldAccParams.addRule(RelativeLayout.BELOW, nowAccount.getId());
			useOldAccParams.setMargins((int)(120 * WRate),(int)(30 * HRate), 0, 0);
			tieAccountLayout.addView(useOldAcc,useOldAccParams);
			// Uses the tie_type of the call that builds the panel. Later modes are applied by the
			// reuse branch.
			if(tie_type == 1)
				useOldAcc.setVisibility(View.GONE);
			final ImageView checkUserOld = new ImageView(this);
			checkUserOld.setId(0x2001);
			if( isUseOldAcc )
			{
				checkUserOld.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_yes"));
			}
			else
			{
				checkUserOld.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_no"));
			}			
			RelativeLayout.LayoutParams checkUserOldParams = new RelativeLayout.LayoutParams((int)(40 * WRate), (int)(40 * HRate) );
			useOldAcc.addView(checkUserOld,checkUserOldParams);
			
			ImageView uesOldStr = new ImageView(this);
			uesOldStr.setId(0x2002);
			uesOldStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_use_oldacc"));
			RelativeLayout.LayoutParams uesOldStrParams = new RelativeLayout.LayoutParams( (int)(322 * WRate), (int)(40 * HRate) );
			uesOldStrParams.setMargins( (int)(10 * WRate), 0, 0, 0);
			uesOldStrParams.addRule(RelativeLayout.RIGHT_OF, checkUserOld.getId());
			useOldAcc.addView(uesOldStr, uesOldStrParams);
			
			Pattern emailPattern = Patterns.EMAIL_ADDRESS; 
			Account[] accounts = AccountManager.get(this).getAccounts();
			String useMail = "";
			for (int i = 0; i < accounts.length; i++) 
			{
				if (emailPattern.matcher(accounts[i].name).matches()) 
				{
					useMail = accounts[i].name;
					break;
				}
			}
			final EditText tieaccount = new EditText(this);
			tieaccount.setId(0x21005);
			tieaccount.setInputType(InputType.TYPE_CLASS_TEXT);
			tieaccount.setGravity(Gravity.CENTER_VERTICAL);
			tieaccount.setTextColor(Color.BLACK);
			tieaccount.setText(useMail);
			tieaccount.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_account_edit_bg"));	
			tieaccount.setSingleLine(true);
			tieaccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			tieaccount.setHint(Utilities.getString(activity, "login_enter_account_hint"));
			tieaccount.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			// The account field sits directly under the current-account row when the "use
			// existing" row is hidden, and under that row otherwise.
			if(tie_type == 1)
				accountEditParams.addRule(RelativeLayout.BELOW, nowAccount.getId());
			else
				accountEditParams.addRule(RelativeLayout.BELOW, useOldAcc.getId());
			accountEditParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			tieaccount.setLayoutParams(accountEditParams);
			tieAccountLayout.addView(tieaccount);
			
			final EditText tiepwd = new EditText(this);
			tiepwd.setSingleLine(true);
			tiepwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			tiepwd.setHint(Utilities.getString(activity, "login_enter_password_hint"));
			tiepwd.setId(0x21006);
			tiepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			tiepwd.setTransformationMethod(new PasswordTransformationMethod());
			tiepwd.setGravity(Gravity.CENTER_VERTICAL);
			tiepwd.setTextColor(Color.BLACK);
			tiepwd.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_password_edit_bg"));
			tiepwd.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams tiepwdParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			tiepwdParams.addRule(RelativeLayout.BELOW, tieaccount.getId());
			tiepwdParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			tieAccountLayout.addView(tiepwd, tiepwdParams);	
			
			final EditText check_tiepwd = new EditText(this);
			check_tiepwd.setSingleLine(true);
			check_tiepwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			check_tiepwd.setHint(Utilities.getString(activity, "login_enter_password_again_hint"));
			check_tiepwd.setId(0x21007);
			check_tiepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			check_tiepwd.setTransformationMethod(new PasswordTransformationMethod());
			check_tiepwd.setGravity(Gravity.CENTER_VERTICAL);
			check_tiepwd.setTextColor(Color.BLACK);
			check_tiepwd.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_check_pwd"));
			check_tiepwd.setPadding((int)(150 * WRate), 0, (int)(20 * WRate), 0);
			RelativeLayout.LayoutParams check_tiepwdParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(130 * HRate));
			check_tiepwdParams.addRule(RelativeLayout.BELOW, tiepwd.getId());
			check_tiepwdParams.setMargins((int)(120 * WRate),(int)(20 * HRate), 0, 0);
			tieAccountLayout.addView(check_tiepwd, check_tiepwdParams);
			
			RelativeLayout clauseLayout = new RelativeLayout(this);
			clauseLayout.setId(0x21008);
			RelativeLayout.LayoutParams clauseLayoutParams = new RelativeLayout.LayoutParams( (int)(702 * WRate), (int)(60 * HRate) );
			clauseLayoutParams.addRule(RelativeLayout.BELOW, check_tiepwd.getId());
			clauseLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			clauseLayoutParams.setMargins(0, (int)(20 * HRate), 0, 0);
			tieAccountLayout.addView(clauseLayout,clauseLayoutParams);
			
			checkClause = new ImageView(this);
			checkClause.setId(0x3001);
			if( isCheckAsk )
			{
				checkClause.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_yes"));
			}
			else
			{
				checkClause.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_checkbox_no"));
			}
			RelativeLayout.LayoutParams checkClauseParams = new RelativeLayout.LayoutParams( (int)(60 * WRate), (int)(60 * HRate) );
			clauseLayout.addView(checkClause,checkClauseParams);
			
			ImageView checkClauseStr = new ImageView(this);
			checkClauseStr.setId(0x3002);
			checkClauseStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_clause_str"));
			RelativeLayout.LayoutParams checkClauseStrParams = new RelativeLayout.LayoutParams((int)(652 * WRate), (int)(40 * HRate) );
			checkClauseStrParams.addRule(RelativeLayout.CENTER_VERTICAL);
			checkClauseStrParams.setMargins((int)(10*WRate), 0, 0, 0);
			checkClauseStrParams.addRule(RelativeLayout.RIGHT_OF, checkClause.getId());
			clauseLayout.addView(checkClauseStr,checkClauseStrParams);
			
			ImageView sendTieAccount = new ImageView(this);
			sendTieAccount.setId(0x21009);
			sendTieAccount.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_finish_button"));
			RelativeLayout.LayoutParams sendTieAccountParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			sendTieAccountParams.addRule(RelativeLayout.BELOW, clauseLayout.getId());
			sendTieAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sendTieAccountParams.setMargins(0, (int)(20 * HRate), 0, 0);
			tieAccountLayout.addView(sendTieAccount,sendTieAccountParams);
			
			ImageView tie_change_acc = new ImageView(this);
			tie_change_acc.setId(0x21003);
			tie_change_acc.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_login_page_change_account"));
			RelativeLayout.LayoutParams tie_change_accParams = new RelativeLayout.LayoutParams((int)(840 * WRate), (int)(100 * HRate));
			tie_change_accParams.addRule(RelativeLayout.BELOW, sendTieAccount.getId());
			tie_change_accParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tie_change_accParams.setMargins(0, (int)(30 * HRate), 0, 0);
			tieAccountLayout.addView(tie_change_acc, tie_change_accParams);
			
			
			tie_change_acc.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "綁定帳號:更換帳號" , null );
					Message message = new Message();
					message.what = EnumHandleMessage.ChangeAccount.ordinal();
					myHandler.sendMessage(message);
				}
			});
			useOldAcc.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "綁定帳號:更換GamePortal帳號" , null );
					// With an existing account the confirmation field is hidden, since only the
					// password is needed.
					isUseOldAcc = !isUseOldAcc;//反向
					if( isUseOldAcc )
					{
						checkUserOld.setBackgroundResource(Utilities.getDrawableID(UjetLoginActivity.this, "drarilio_checkbox_yes"));
						check_tiepwd.setVisibility(View.GONE);
					}
					else
					{
						checkUserOld.setBackgroundResource(Utilities.getDrawableID(UjetLoginActivity.this, "drarilio_checkbox_no"));
						check_tiepwd.setVisibility(View.VISIBLE);
					}
				}
			});
			
			
			
			clauseLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "綁定帳號:已閱讀並同意" , null );
					if( !isCheckAsk )
					{
						showContract();
					}
					else
					{
						isCheckAsk = false;
						prefManager.setBooleanValue(CONST.KEY_OF_AGREEMENT, isCheckAsk);
						checkClause.setBackgroundResource(Utilities.getDrawableID(activity, "drarilio_checkbox_no"));
					}
				}
			});
			sendTieAccount.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utilities.setAnalysis( UjetLoginActivity.this , "Android SDK" , "按下按鈕" , "綁定帳號:完成" , null );
					if( isCheckAsk )
					{
						// tie_type inside this listener is the value captured when the panel was
						// built, not the argument of later showTieAccount calls.
						String _passwordCheckInputStr,_passwordInputStr,accountStr;
						_passwordCheckInputStr = check_tiepwd.getEditableText().toString();
						_passwordInputStr = tiepwd.getEditableText().toString();
						accountStr = tieaccount.getEditableText().toString();
						
						//原始 account
						String ori_account = "";
						// The original account is sent Base64 encoded. Either the user's own
						// Base64 account is used, or the remembered community id (falling back to
						// the stored account) is encoded from UTF-8. Base64.DEFAULT adds a
						// trailing line break to that encoding.
						if( ujet_user.getBase64Account().equals("") )
						{
							if( !prefManager.getStringValue(CONST.REMEMBER_COMMUNITY_ID).equals("") )
								ori_account = prefManager.getStringValue(CONST.REMEMBER_COMMUNITY_ID);
							else if( !prefManager.getStringValue(CONST.KEY_OF_ACCOUNT).equals("") )
								ori_account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
							try {
								ori_account = Base64.encodeToString(ori_account.getBytes("UTF-8"), Base64.DEFAULT);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						else
							ori_account = ujet_user.getBase64Account();
						
						// Saved so the success dialog can store these credentials and log in with
						// them.
						tie_account_temp = accountStr;
						tie_password_temp = _passwordInputStr;
						
						// Mode 1 registers a new account and needs matching, non-empty passwords.
						// Mode 2 ties an existing account and sends the password without the
						// confirmation check. Both show the processing overlay until
						// onTieAccResult answers.
						if( tie_type == 1 )//更換帳號或者遊客
						{
							if( !_passwordInputStr.equals(_passwordCheckInputStr) )
							{
								showErrorDialog(Utilities.getString(activity, "login_different_password"));
							}
							else if( _passwordInputStr.isEmpty() )
							{
								showErrorDialog(Utilities.getString(activity, "login_password_empty"));
							}
							else
							{
								connect.tieAccount(ori_account,accountStr, _passwordInputStr, getAppID(),1);
								Message message = new Message();
								message.what = EnumHandleMessage.Process.ordinal();
								myHandler.sendMessage(message);
							}	
						}
						else//更換第三方帳號
						{
							if( !isUseOldAcc )//新註冊
							{
								if( !_passwordInputStr.equals(_passwordCheckInputStr) )
								{
									showErrorDialog(Utilities.getString(activity, "login_different_password"));
								}
								else if( _passwordInputStr.isEmpty() )
								{
									showErrorDialog(Utilities.getString(activity, "login_password_empty"));
								}
								else
								{
									connect.tieAccount(ori_account,accountStr, _passwordInputStr, getAppID(),1);
									Message message = new Message();
									message.what = EnumHandleMessage.Process.ordinal();
									myHandler.sendMessage(message);
								}
							}
							else//已註冊過
							{
								connect.tieAccount(ori_account,accountStr, _passwordInputStr, getAppID(),2);
								Message message = new Message();
								message.what = EnumHandleMessage.Process.ordinal();
								myHandler.sendMessage(message);
							}
						}
					}
					else
					{
						showErrorDialog(Utilities.getString(activity, "login_not_agree_contract_yet"));
					}
				}
			});

		}
		else
		{
			tieAccountLayout.setVisibility(View.VISIBLE);
			
			RelativeLayout _useOldAcc = (RelativeLayout)tieAccountLayout.getChildAt(3);
			EditText _tieaccount = (EditText)tieAccountLayout.getChildAt(4);	
			RelativeLayout.LayoutParams _tieaccountParams = (RelativeLayout.LayoutParams)_tieaccount.getLayoutParams();
			CustomTextView _accountInfo = (CustomTextView)tieAccountLayout.getChildAt(2);	
			if( ujet_user.getUser().UserName == null )//顯示記住帳號
			{
				if( prefManager.getIntValue(CONST.IS_TIE_TYPE) == 0 )//顯示綁定帳號
				{
					_accountInfo.setText(prefManager.getStringValue(CONST.REMEMBER_TIEACCOUNT));
				}
				else //顯示facebook,google記住帳號
				{	
					String _fb_gp_id = prefManager.getStringValue(CONST.REMEMBER_COMMUNITY_ID);
					String _account = prefManager.getStringValue(CONST.KEY_OF_ACCOUNT);
					if( !_fb_gp_id.equals("") )
					{
						_accountInfo.setText(_fb_gp_id);
					}
					else if( !_account.equals("") )
					{
						_accountInfo.setText(_account);	
					}	
				}	
			}
			else//登出過後，抓 userdata table 帳號
				_accountInfo.setText( ujet_user.getUser().UserName );
			ImageView _nowAccount = (ImageView)tieAccountLayout.getChildAt(1);
			if(tie_type == 1)
			{
				_useOldAcc.setVisibility(View.GONE);
				_tieaccountParams.addRule(RelativeLayout.BELOW, _nowAccount.getId());
			}
			else if( tie_type == 2 )
			{
				_useOldAcc.setVisibility(View.VISIBLE);
				_tieaccountParams.addRule(RelativeLayout.BELOW, _useOldAcc.getId());
			}
		}
	}
	/**
	 * Reuses the shared dialog for the tie result, and tapping outside cannot close it. The button
	 * saves tie type 0, account type "nor" and the tied credentials, clears the temporary copies
	 * and calls gotoLogin. That enters the game directly while CONST.isLogin holds, and logs in
	 * with the new credentials otherwise.
	 */
	private void showTieDialog(String error_str)
	{
		dialog_c.removeAllViews();
		dialog_c.getLayoutParams().width = (int)(800*WRate);
		dialog_c.getLayoutParams().height = (int)(560*HRate);
		dialog_c.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_result_bg"));
		dialog.setCanceledOnTouchOutside(false);
		
		TextView errorMsg = new TextView(this);
		errorMsg.setText(error_str);
		errorMsg.setId(0x201);
		errorMsg.setSingleLine(false);
		errorMsg.setTextColor(Color.BLACK);
		errorMsg.setShadowLayer(2, 2, 2 ,0x9F9D9D9D);
		errorMsg.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams errorMsgParams = new RelativeLayout.LayoutParams( (int)(720 * WRate), (int)(389 * HRate) );
		errorMsgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorMsgParams.setMargins(0,(int)(20 * HRate), 0, 0);
		dialog_c.addView(errorMsg, errorMsgParams);	
		
		RelativeLayout enterLayout = new RelativeLayout(this);
		enterLayout.setId(0x202);
		enterLayout.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_alert_dialog_button"));
		RelativeLayout.LayoutParams enterLayoutParams = new RelativeLayout.LayoutParams( (int)(656 * WRate), (int)(106 * HRate) );
		enterLayoutParams.addRule(RelativeLayout.BELOW, errorMsg.getId());
		enterLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		enterLayoutParams.setMargins(0,(int)(10 * HRate), 0, 0);
		dialog_c.addView(enterLayout,enterLayoutParams);
		
		enterLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//記住綁定後的帳號並重新登入
				prefManager.setIntValue(CONST.IS_TIE_TYPE,0);
				prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "nor");
				prefManager.setStringValue(CONST.KEY_OF_ACCOUNT, tie_account_temp);
				prefManager.setStringValue(CONST.KEY_OF_PASSWORD, tie_password_temp);
				prefManager.setStringValue(CONST.REMEMBER_TIEACCOUNT, tie_account_temp);
				tie_account_temp = "";
				tie_password_temp = "";
				gotoLogin();
			}
		});	
		dialog.show();
	}
	private void showErrorDialog(String error_str)
	{
		// The field holds the newest dialog, so the button dismisses the dialog it belongs to. An
		// earlier dialog's button would dismiss the newest one instead.
		messageDialog = messageDialogBuilder
				.setMessage(error_str)
				.setOnclickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						messageDialog.dismiss();
					}})
				.build()
				.show();
	}
	/**
	 * For set-up errors the activity cannot recover from, its button finishes the activity instead
	 * of just closing the dialog.
	 */
	private void showSystemErrorDialog(String error_str)
	{
		messageDialog = messageDialogBuilder
				.setMessage(error_str)
				.setOnclickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						finish();
					}})
				.build()
				.show();
		
	}
	/**
	 * The close listener repeats the NewLoginSuccess routing, but offers the interstitial only
	 * after the announcement closes. When an ad is shown, chartBoostDelegate's dismiss handler
	 * starts the game. For a first login of an untied account the "go to game" panel is shown even
	 * when an ad was started.
	 */
	public void showAnnouncementView()
	{
		announcement = new Announcement(UjetLoginActivity.this,getAppID(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadingLayout.setVisibility(View.GONE);
						
						int tieType = prefManager.getIntValue(CONST.IS_TIE_TYPE);
						if(firstLogin)
						{
							if( tieType == 0)
							{
								loginLayout.setVisibility(View.GONE);
								tieAccountLayout.setVisibility(View.GONE);
								gotoGameLayout.setVisibility(View.GONE);
								app_game_logo.setVisibility(View.GONE);
								announcement.close();
								
								if(isAdOpen)
								{
									if (Chartboost.hasInterstitial("Default"))
									{
										Chartboost.showInterstitial("Default");
										isStartAD = true;
									}else{
										playGame(activity);
									}
								}
								else
								{
									playGame(activity);
								}
							}
							else
							{
								announcement.close();
								if( isAdOpen )
								{
									if (Chartboost.hasInterstitial("Default"))
									{
										Chartboost.showInterstitial("Default");
										isStartAD = true;
									}
								}
								showGotoLayout(0);
							}
						}
						else
						{
							loginLayout.setVisibility(View.GONE);
							tieAccountLayout.setVisibility(View.GONE);
							gotoGameLayout.setVisibility(View.GONE);
							app_game_logo.setVisibility(View.GONE);
							announcement.close();
							
							if(isAdOpen)
							{
								if (Chartboost.hasInterstitial("Default"))
								{
									Chartboost.showInterstitial("Default");
									isStartAD = true;
								}else{
									playGame(activity);
								}
							}
							else
							{
								playGame(activity);
							}
						}
						
					}
				});
	}
	
	/**
	 * Only the text image differs between calls: 1 is loading, 2 is sign-up and 3 is processing.
	 * In the existing overlay it is child 1, after the background bar. The first call builds the
	 * overlay: a translucent layer over the whole screen with the bar, the text and a spinner to
	 * its left.
	 */
	private void loadingBar(int type)
	{
		if( loadingLayout != null ){
			loadingLayout.setVisibility(View.VISIBLE);
			ImageView loadingStr = (ImageView)loadingLayout.getChildAt(1);
			if( type == 1 )
				loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_loading_str"));
			else if( type == 2 )
				loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_loading_signup_str"));
			else if( type == 3 )
				loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_process_str"));
			return;		
		}
			
		
		loadingLayout = new RelativeLayout(this);
		loadingLayout.setBackgroundColor(0xE6FFFFFF);
		RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(loadingLayout,loadingLayoutParams);
		
		ImageView loading_bg = new ImageView(this);
		loading_bg.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_load_bg"));
		RelativeLayout.LayoutParams loading_bgParams = new RelativeLayout.LayoutParams( (int)(1080*WRate), (int)(132*HRate) );
		loading_bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(loading_bg,loading_bgParams);
		
		ImageView loadingStr = new ImageView(this);
		loadingStr.setId(0x501);
		if( type == 1 )
			loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_loading_str"));
		else if( type == 2 )
			loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_loading_signup_str"));
		else if( type == 3 )
			loadingStr.setBackgroundResource(Utilities.getDrawableID(this, "drarilio_process_str"));
		RelativeLayout.LayoutParams loadingStrParams = new RelativeLayout.LayoutParams( (int)(139*HRate), (int)(45*HRate));		
		loadingStrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(loadingStr,loadingStrParams);
		
		
		
		ProgressBar mSpinner = new ProgressBar(this);
		RelativeLayout.LayoutParams mSpinnerParams = new RelativeLayout.LayoutParams( (int)(45*HRate), (int)(45*HRate) );
		mSpinnerParams.addRule(RelativeLayout.LEFT_OF, loadingStr.getId());
		mSpinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mSpinnerParams.setMargins(0, 0, (int)(10*WRate), 0);
		mSpinner.setIndeterminate(true);
		loadingLayout.addView(mSpinner,mSpinnerParams);
		
		// The empty click listener consumes taps, so the panels underneath cannot be used while a
		// request runs.
		loadingLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				//擋住機制
			}});
	}
	/**
	 * Adds a full-screen overlay with an eight-piece frame around a WebView that has JavaScript
	 * enabled. Closing removes the overlay. With type 1 it also works through url_list in place:
	 * for [a, b, c] opened on a, closing leaves [b, c] and opens b, then [c] opens c, and the last
	 * close empties the list.
	 */
	private void openWebView(final String url, final int type, final ArrayList<String> url_list)
	{
		final RelativeLayout webViewLayout = new RelativeLayout(this);
		webViewLayout.setBackgroundColor(0xDA181818);
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		mainLayout.addView(webViewLayout,webViewLayoutParams);
		
		ImageView frame_Left_top = new ImageView(this);
		frame_Left_top.setId(0x701);
		frame_Left_top.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_left_top"));
		RelativeLayout.LayoutParams frame_Left_topParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(25*WRate) );
		frame_Left_topParams.setMargins((int)(50*WRate), (int)(50*HRate) , 0, 0);
		webViewLayout.addView(frame_Left_top,frame_Left_topParams);
		
		ImageView frame_top = new ImageView(this);
		frame_top.setId(0x702);
		frame_top.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_top"));
		RelativeLayout.LayoutParams frame_topParams = new RelativeLayout.LayoutParams( (int)(1770*WRate), (int)(25*HRate) );
		frame_topParams.addRule(RelativeLayout.RIGHT_OF, frame_Left_top.getId());
		frame_topParams.setMargins(0,(int)(50*HRate), 0, 0);
		webViewLayout.addView(frame_top,frame_topParams);
		
		ImageView frame_right_top = new ImageView(this);
		frame_right_top.setId(0x703);
		frame_right_top.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_right_top"));
		RelativeLayout.LayoutParams frame_right_topParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(25*HRate) );
		frame_right_topParams.addRule(RelativeLayout.RIGHT_OF, frame_top.getId());
		frame_right_topParams.setMargins(0,(int)(50*HRate), (int)(50*WRate), 0);
		webViewLayout.addView(frame_right_top,frame_right_topParams);
		
		ImageView frame_right = new ImageView(this);
		frame_right.setId(0x704);
		frame_right.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_right"));
		RelativeLayout.LayoutParams frame_rightParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(930*HRate) );
		frame_rightParams.addRule(RelativeLayout.BELOW, frame_right_top.getId());
		frame_rightParams.addRule(RelativeLayout.ALIGN_LEFT, frame_right_top.getId());
		frame_rightParams.setMargins(0,0, (int)(50*WRate), 0);
		webViewLayout.addView(frame_right,frame_rightParams);
		
		ImageView frame_right_bottom = new ImageView(this);
		frame_right_bottom.setId(0x705);
		frame_right_bottom.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_right_bottom"));
		RelativeLayout.LayoutParams frame_right_bottomParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(25*HRate) );
		frame_right_bottomParams.addRule(RelativeLayout.ALIGN_LEFT, frame_right.getId());
		frame_right_bottomParams.addRule(RelativeLayout.BELOW, frame_right.getId());
		frame_right_bottomParams.setMargins(0, 0, (int)(50*WRate), (int)(50*HRate));
		webViewLayout.addView(frame_right_bottom,frame_right_bottomParams);
		
		ImageView frame_bottom = new ImageView(this);
		frame_bottom.setId(0x706);
		frame_bottom.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_bottom"));
		RelativeLayout.LayoutParams frame_bottomParams = new RelativeLayout.LayoutParams( (int)(1770*WRate), (int)(25*HRate) );
		frame_bottomParams.addRule(RelativeLayout.LEFT_OF, frame_right_bottom.getId());
		frame_bottomParams.addRule(RelativeLayout.ALIGN_TOP, frame_right_bottom.getId());
		frame_bottomParams.setMargins(0, 0, 0, (int)(50*HRate));
		webViewLayout.addView(frame_bottom,frame_bottomParams);
		
		ImageView frame_left_bottom = new ImageView(this);
		frame_left_bottom.setId(0x707);
		frame_left_bottom.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_left_bottom"));
		RelativeLayout.LayoutParams frame_left_bottomParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(25*HRate) );
		frame_left_bottomParams.addRule(RelativeLayout.LEFT_OF, frame_bottom.getId());
		frame_left_bottomParams.addRule(RelativeLayout.ALIGN_TOP, frame_bottom.getId());
		frame_left_bottomParams.setMargins((int)(50*WRate), 0, 0, (int)(50*HRate));
		webViewLayout.addView(frame_left_bottom,frame_left_bottomParams);
		
		ImageView frame_left = new ImageView(this);
		frame_left.setId(0x708);
		frame_left.setBackgroundResource(Utilities.getDrawableID(this, "ujet_frame_left"));
		RelativeLayout.LayoutParams frame_leftParams = new RelativeLayout.LayoutParams( (int)(25*WRate), (int)(930*HRate) );
		frame_leftParams.addRule(RelativeLayout.BELOW, frame_Left_top.getId());
		frame_leftParams.addRule(RelativeLayout.ALIGN_RIGHT, frame_Left_top.getId());
		frame_leftParams.setMargins((int)(50*WRate), 0, 0, 0);
		webViewLayout.addView(frame_left,frame_leftParams);

		WebView web = new WebView(this);
		WebSettings webSetting = web.getSettings();		
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setSupportZoom(true);  // allow the page to be zoomed
        web.setWebChromeClient(new MyWebChromeClient());
        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new MWebViewClient(){
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		if( view != null )
        			view.loadUrl(url);
        		return true;
        	}
        });
        web.loadUrl(url);
		
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams( (int)(1770*WRate), (int)(930*HRate) );
        webParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		webViewLayout.addView(web,webParams);
		
		ImageView closeButton = new ImageView(this);
		closeButton.setBackgroundResource(Utilities.getDrawableID(this, "ujet_close_button"));
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams( (int)(100*WRate), (int)(100*HRate) );
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.setMargins(0, (int)(15*HRate), (int)(20*WRate), 0);
		webViewLayout.addView(closeButton,closeButtonParams);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mainLayout.removeView(webViewLayout);
				if( type == 1 ){
					if( url_list.size() > 0 )//移除
					{	
						String nextUrl;
						if( url_list.size() == 1 ){//無下一個連結
							url_list.remove(0);
							return;
						}
						else
						{
							url_list.remove(0);
							nextUrl = url_list.get(0);
							openWebView(nextUrl, 1, url_list);
						}
					}
				}
			}
		});
	}
	/**
	 * Clearing the remembered type and community id makes the next launch count as a first login.
	 * The loading overlay is hidden if it exists.
	 */
	protected void ErrorLogin(String error_msg)
	{
		getSharedPreferences("ujet_login_sdk", MODE_PRIVATE);
		prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "");//清空類型
		prefManager.setStringValue(CONST.REMEMBER_COMMUNITY_ID, "");
		showErrorDialog(error_msg);
		if( loadingLayout != null )
			loadingLayout.setVisibility(View.GONE);
	}
	/**
	 * Also brings back changeFasPWD when isShowChangeFastPWD asks for it.
	 */
	protected void ShowResultMsg(String error_msg)
	{
		showErrorDialog(error_msg);
		if( loadingLayout != null )
			loadingLayout.setVisibility(View.GONE);
		if( changeFasPWD != null && isShowChangeFastPWD )
			changeFasPWD.setVisibility(View.VISIBLE);
	}
	/**
	 * Relies on the logo being child 0 of mainLayout, which onCreate guarantees by adding it
	 * first. The file is downsampled to about 1080x1520 design pixels.
	 */
	protected void changeLogoBg(String image_path){
		Bitmap _bg_image = decodeBmpFile(new File(image_path),(int)(1080*WRate), (int)(1520*HRate)); 
		ImageView _app_logo = (ImageView)mainLayout.getChildAt(0);
		_app_logo.setBackgroundDrawable(new BitmapDrawable(_bg_image));
	}
	/**
	 * postSwitch is always stored. The ad ids are saved and the More Games button shown only when
	 * ads are enabled; a disabled result leaves earlier values as they were. The saved ids are
	 * what the next onCreate starts Chartboost with.
	 */
	protected void setAdSetting(boolean isOpen, String ad_appid, String ad_signature, boolean postSwitch, String postValue, String postTitle){
		this.postSwitch = postSwitch;
		if(isOpen)
		{
			isAdOpen = isOpen;
			prefManager.setStringValue(CONST.SDK_AD_APP_ID,ad_appid);
			prefManager.setStringValue(CONST.SDK_AD_SIGNATURE,ad_signature);
			moreGame.setVisibility(ImageView.VISIBLE);
		}
	}
	/**
	 * The first pass reads only the image size. The scale then doubles while both halved
	 * dimensions still reach the target. For example, 4320x6080 towards 1080x1520 gives 2160x3040
	 * and then 1080x1520, so the scale is 4. The second pass decodes with that sample size.
	 * Returns null when the file is null, missing or unreadable.
	 */
	public static Bitmap decodeBmpFile(File f,int w, int h) { 
	    try { 
	        BitmapFactory.Options o = null;
	        if( f != null && f.exists() )
	        {     
    	        o = new BitmapFactory.Options(); 
    	        o.inJustDecodeBounds = true; 
    	           
    	        FileInputStream stream1 = new FileInputStream(f); 
    	        BitmapFactory.decodeStream(stream1, null, o); 
    	        stream1.close();
    	           
    	        // Find the correct scale value. It should be the power of 2.    
    	        int width_tmp=o.outWidth, height_tmp=o.outHeight; 
    	        int scale=1; 
    	        while(true){ 
    	            if(width_tmp/2>=w && height_tmp/2>=h){       
    	            	width_tmp/=2; 
	                    height_tmp/=2; 
	                    scale*=2; 
    	            } 
    	            else{ 
    	                break; 
    	            } 
	        	}
	           
    	        //decode with inSampleSize    
    	        BitmapFactory.Options o2 = new BitmapFactory.Options(); 
    	        o2.inSampleSize = scale; 
    	        FileInputStream stream2=new FileInputStream(f); 
    	        Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2); 
    	        stream2.close();
    	        return bitmap; 
	        }
	    } 
	    catch (FileNotFoundException e) { 
	    	
	    } 
	    catch (IOException e) {
	    	
	    }
	    return null; 
	}
	/**
	 * Refills the login fields from the stored account and password. The ChangeAccount handler
	 * calls it after showing the login panel, which assumes that panel has already been built.
	 */
	private void resetEditView()
	{
		accountEdit.setText(prefManager.getStringValue(CONST.KEY_OF_ACCOUNT));
		pwdEdit.setText(prefManager.getStringValue(CONST.KEY_OF_PASSWORD));
	}
	/**
	 * 回傳最新使用者資訊
	 * @return UjetUser
	 */
	public static UjetUser getUjetUser()
	{
		return ujet_user;
	}
	public static ConnectUjetServer getConnectUjetServer()
	{
		return connect;
	}
	
	private void registerBroadcast()
	{
		// Only when online. GCMRegistrar's device and manifest checks run first. With no
		// registration id yet, a progress dialog is shown and registration starts with the sender
		// id in CONST.
		if( Build.VERSION.SDK_INT >= 8 && Utilities.isOnline(this))
		{    	
	    	GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			String regId = GCMRegistrar.getRegistrationId(this);
			Log.d(toString(),"registered = " + regId);
	 	    if( regId.equals("") )
	 	    {
	 	    	registerDialog = new ProgressDialog(activity);
	 	    	registerDialog.setMessage(Utilities.getString(activity, "login_Broadcast_register"));
	 	    	registerDialog.setCancelable(true);
	 	    	registerDialog.setProgressStyle(Utilities.getStyleID(activity, "TranslucentDialog"));
	 	    	registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
	 	    		@Override
	 	    		public void onDismiss(DialogInterface dialog) {
	 				}
	 	    	});
	 	    	registerDialog.show();
	 	    	GCMRegistrar.register(this, CONST.C2DM_APPLICATION_SENDER_ID);
	 	    }
		}
	}
	/**
	 * The token is sent only when registration has produced an id. It is sent with the user's name
	 * and the app id captured in onCreate.
	 */
	private void sendBroadcastToken()
	{
		String registerId = GCMRegistrar.getRegistrationId(this);
		if( registerId != null && !registerId.isEmpty() )
		{
			connect.sendRegistrationId(ujet_user.getUser().UserName, appId, registerId);
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		super.onResume();

		Chartboost.onResume(activity);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code DoPayRequestCode becomes an FBLoginFinish message, which handleMessage
		// ignores. After a Google+ resolution, success clears the saved failure and reconnects,
		// while any other result clears it and closes the progress dialog. Every result is then
		// also forwarded to the Facebook callback manager.
		super.onActivityResult(requestCode, resultCode, data);
		
		if( requestCode == DoPayRequestCode )
		{
			myHandler.sendEmptyMessage(FBLoginFinish);
			
		}
		
		//Google+ start
		if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
		    if (resultCode == RESULT_OK) {
		      mConnectionResult = null;
		      CONST.mPlusClient.connect();
		    } else {
		    	mConnectionResult = null;
		    	if( mConnectionProgressDialog.isShowing() ){
		    		mConnectionProgressDialog.dismiss();
		    		
		    	}
		    }
	    }
		//Google+ end
	    
		//Facebook start
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onPause() {
		super.onPause();

		Chartboost.onPause(activity);
	}
	
	@Override
	public void onDestroy() {
		// The receiver is set to null after unregistering, so it is never unregistered twice.
		// Chartboost is torn down only if an interstitial was actually shown. The static push
		// dialog is dismissed only if it is still visible.
		super.onDestroy();
		if(mHandleMessageReceiver != null)
		{
			unregisterReceiver(mHandleMessageReceiver);
        	mHandleMessageReceiver = null;
		}
		if( isAdOpen && isStartAD )
			Chartboost.onDestroy(activity);
		if( registerDialog != null )
		{
			if( registerDialog.isShowing() )
			{
				registerDialog.dismiss();
				registerDialog = null;
			}
		}
		FlurryAgent.onEndSession(this); 
	}
	@Override
	protected void onStart() {
		// Interstitials and More Apps are cached here, ahead of the login success that may show
		// them. Analytics tracking and a Flurry session start too, and onDestroy ends the Flurry
		// session.
		super.onStart();
		
		Chartboost.onStart(activity);
		Chartboost.cacheInterstitial("Default");
		Chartboost.cacheMoreApps("Default");

		//Start Activity	    
		EasyTracker.getInstance(this).activityStart(this);

		//Flurry account
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		// The Google+ client is disconnected on every stop. Chartboost is stopped only after a
		// shown ad, and not while the More Apps screen is covering the activity.
		super.onStop();
		CONST.mPlusClient.disconnect();
		if( isAdOpen && isStartAD && !isClickMoreGame )
			Chartboost.onStop(this);
		
		//Stop Activity
		EasyTracker.getInstance(this).activityStop(this);


	}
	@Override
	public void onBackPressed() {
		// Once an interstitial has been shown, Chartboost gets the back press first. The activity
		// only handles it when Chartboost does not.
		if( isAdOpen && isStartAD )
		{
			if (!Chartboost.onBackPressed())
		        super.onBackPressed();
		}
		else
			super.onBackPressed();
	}
	
	
	/**
	 * 提供給開發者實作遊戲進入點
	 */
	public abstract void playGame(Activity activity);
	/**
	 * 回傳登入使用者資訊
	 */
	public abstract void onUjetUserInformation(UjetUser.User user);
	/**
	 * 填入專屬ID
	 * @return AppID
	 */
	public abstract String getAppID();
	
	/**
	 * The ordinals serve as handler message codes. Inserting or reordering constants changes every
	 * code, and the number of constants must stay below FBLoginFinish.
	 */
	public enum EnumHandleMessage
	{
		Loading,//讀取
		ErrorWifi,//error
		ErrorLogin,
		LoginSuccess,//登入成功
		ChangeAccount,//更換帳號
		SignUpSuccess,//註冊帳號
		LoadingSignUp,//註冊帳號
		FreeSignUpSuccess,
		ErrorConnect,//無法連線至ujetServer,myGame
		ShowResultMsg,//顯示詳細訊息
		Process,//處理中
		GetActivitySuccess,
		ChangeAllDate,
		NewLoginSuccess,
		TieSuccess,//綁定帳號成功
		SDK_BG,//SDK 背景圖片
		SDK_AD//SDK廣告
	}
	/**
	 * Stored by ordinal in OrientationTye, so landscape is 0 and portrait is 1.
	 */
	public enum EnumOrientationType{
		landscape,
		portrait
	}
	/**
	 * Logs only when CONST.DEBUG is set.
	 */
	public void traceMsg(String tag ,String msg){
		if(CONST.DEBUG)
			Log.d(tag,msg);
	}
	/**
	 * Decodes an image from the app's assets. Returns null if the file cannot be opened, which
	 * leaves the More Games button without a background.
	 */
	protected Drawable getAssetsImage(String file) {
	    AssetManager am = getAssets();
	    BitmapDrawable drawable=null;
	    
	    try {
	       InputStream is = am.open(file);
	       Bitmap bitmap = BitmapFactory.decodeStream(is);
	       is.close();
	       drawable = new BitmapDrawable(bitmap);
	       
	    } catch (IOException e) {
	       e.printStackTrace();
	    }
	    return drawable;
	}
}
