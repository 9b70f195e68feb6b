/*
 * Process-wide constants and shared settings for the login, billing, invite and push code. The
 * login endpoints all hit one script and differ only in the type query value, which selects the
 * server operation. The non-final static fields are global mutable state with no synchronization:
 * a value set anywhere is seen by every caller in the process, and every instance shares it.
 */
package com.lorbemex.login;

import android.content.Context;

import com.google.android.gms.plus.PlusClient;

public class CONST {
	public final static String VERSION = "1.0.4";

	/**
	 * Each constant is pinned to one type value, and the numbers do not follow the grouping below,
	 * so changing a number sends the request to a different server operation.
	 */
	public final static String NORMAL_LOGIN_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=1";
	public final static String GET_ACTIVITY_URL = "http://www.gamesdk.example/loginApi/sdkActivityApi.php";

	/* User & Password URL*/
	public final static String NORMAL_SIGNUP_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=2";
	public final static String CHANGE_PWD_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=8";
	public final static String CHANGE_DATA_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=9";
	public final static String FORGET_PWD_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=7";
	public final static String CHANGE_ALL_DATA_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=12";

	
	/* Facebook URL*/
	public final static String FB_SIGNUP_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=4";

	/* Other URL*/
	public final static String UPDATE_GCM_START_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=10";
	public final static String OPEN_TRADE_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=5";
	public final static String UPDATE_CREDITS_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=6";

	/* 註冊URL */
	public final static String GP_SIGNUP_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=11";
	public final static String NORMAL_LOGIN_URL_NEW = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=14";
	public final static String FREE_SIGNUP_URL = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=13";
	public final static String TIE_ACCOUNT = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=15";
	public final static String GET_ACCOUNT_TIETYPE = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=16";
	public final static String GET_SDK_BG = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=17";
	public final static String GET_SDK_AD = "http://www.gamesdk.example/loginApi/sdkLogin.php?type=18";
	
	/* Unified Billing URL*/
	public final static String BILLING_SETTING_FOR_OLD = "http://pay.paysdk.example/iab/setting/";
	public final static String BILLING_SETTING_FOR_NEW = "http://pay.paysdk.example/iab/getIABSetting/";
	/**
	 * These URLs end in '?' so that callers can append the query string directly.
	 */
	public final static String BILLING_NEW_ID_FOR_OLD ="http://pay.paysdk.example/igb/?";
	public final static String BILLING_NEW_ID_FOR_NEW ="http://pay.paysdk.example/igb/getGoogleOrder/?";
	public final static String BILLING_GET_RESULT_FOR_OLD="http://pay.paysdk.example/receipt/GoogleCheckoutTest/";
	public final static String BILLING_GET_RESULT_FOR_NEW ="http://pay.paysdk.example/receipt/GoogleCheckout2/";	
	public final static String BILLING_GET_ORDER_STATUS_FOR_OLD="http://pay.paysdk.example/order/";
	
	/*GAMEPAY*/
	public final static String GAMEPAY_PAY_WAY_URL ="http://pay.paysdk.example/igb/third_party_item";
	/* Reward URL*/
	public final static String INVITE_FRIEND_URL = "http://www.gamesdk.example/loginApi/SdkInvite.php?type=2";
	public final static String SEND_INVITATION_URL = "http://www.gamesdk.example/loginApi/SdkInvite.php?type=1";
	public final static String SEND_REWARD_URL = "http://www.gamesdk.example/loginApi/SdkInvite.php?type=3";
	public final static String SEND_LIKE_URL = "http://www.gamesdk.example/loginApi/SdkInvite.php?type=4";
	// C2DM
	
    public final static String DISPLAY_MESSAGE_ACTION ="com.lorbemex.login.DISPLAY_MESSAGE";
    /**
     * Package-private, so it is visible only inside com.lorbemex.login.
     */
    final static String EXTRA_MESSAGE = "message";
    /**
     * These hold key names, not values. They are non-final, so any code can reassign them at
     * runtime.
     */
    public static String SDK_AD_SWITCHS = "ad_switch";
    public static String SDK_AD_APP_ID = "ad_appid";
    public static String SDK_AD_SIGNATURE ="ad_signature"; 
    
    public static String C2DM_APPLICATION_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Ends in '?' so that a query string can be appended directly.
     */
    public static String C2DM_SERVER_URL = "http://push.gamesdk.example/pushmessage/set?";
    
    /**
     * Key names for stored settings; they are used together with PREFS_NAME and PREFS_MODE below.
     */
    public static String PREFS_REGISTER_ID_C2DM ="registerID";
    public static String PREFS_REGISTER_C2DM ="register";
    public static String PREFS_PUSH_C2DM ="push";
    public static String PREFS_ASK_PUSH = "ask_push";
    public static String PREFS_GCM_OPEN = "gcm_open";
    public static String PREFS_GCM_TYPE = "gcm_type";
    public static String PREFS_GCM_SHOCK = "gcm_shock";
    public static String PREFS_GCM_SOUND = "gcm_sound";
	public static String KEY_OF_ACCOUNT="account";
	public static String KEY_OF_PASSWORD="password";
	public static String KEY_OF_AGREEMENT="isCheck";
	public static String KEY_OF_REGISTER_ID="regId";
	public static String IS_FAST_ACCOUNT="isFastAcc";
	public static String IS_HAS_FAST_ACCOUNT="isHaveFastAcc";
	public static String IS_TIE_TYPE="isTieType";
	public static String REMEMBER_ACC_TYPE="acc_type";
	public static String REMEMBER_COMMUNITY_ID="community_id";
	public static String REMEMBER_TIEACCOUNT="tie_acc";
	public static String SDK_BG = "sdk_bg";
	/**
	 * -1 until some code assigns a tie type.
	 */
	public static int tie_type_code = -1;
    
    /**
     * Starts at 0 until assigned.
     */
    public static int CONNECT_STATUS_CODE; 
    
    public static boolean DEBUG = true;
    /**
     * A boxed Boolean, so it starts as null rather than false; unboxing it before assignment
     * throws NullPointerException.
     */
    public static Boolean APP_RUN;
    public static boolean isLogin = false;
    
    /**
     * Both start empty until assigned.
     */
    public static String UUID = "";
    public static String IID = "";
    public static boolean isFloatingMenuOpen = false;

    /**
     * MODE_PRIVATE limits the stored file to this app.
     */
    public final static int PREFS_MODE = Context.MODE_PRIVATE;
    public final static String PREFS_NAME  ="ujet_login_sdk";

	public static boolean IS_PRESS_LIKE_USE_LIKEVIEW = false;//按讚按鈕是否用LikeViewButton 或是只是一般的button
	public static boolean IS_USE_NEW_BILLING_PROCESS = true;
    
	/**
	 * Null until assigned; the static field keeps the client alive for the life of the process.
	 */
	public static PlusClient mPlusClient;
	
	/**
	 * Null until assigned.
	 */
	public static GameInformation GAME_INFO;
	
	/**
	 * Defaults to "en" until changed.
	 */
	public static String applicationLanguage = "en";
	
	
}
