/*
 * Sends account, trade-switch, background, advertising, activity, invite and push-token requests
 * to a remote HTTP API and turns the JSON replies into listener callbacks. Each request method
 * Base64-encodes its arguments, builds a query URL with a numeric type, and passes it to the
 * shared DateConnect together with a string key before calling startRun. The reply comes back
 * through httpResult or httpError, which branch on that same key. Login replies fill the shared
 * UjetUser and set CONST.isLogin, and several paths write to the "ujet_login_sdk" preferences.
 * Account replies go to an OnCompleteListener and invite replies to a ConnectOnCompleteListener,
 * so the constructor used decides which replies can be delivered; every error is reported through
 * one reused ConnectError.
 */
package com.lorbemex.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.drarilio.invite.ConnectOnCompleteListener;
import com.drarilio.invite.InviteBundle;
import com.drarilio.network.DateConnect;
import com.drarilio.network.DownloadLinstener;
import com.drarilio.network.Downloader;
import com.drarilio.network.IConnectRequest;
import com.lorbemex.payment.Consts;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class:ConnectUjetServer.java
 * 
 * */
public class ConnectUjetServer implements IConnectRequest,DownloadLinstener
{
      /**
       * Source of localized strings, preferences, package info and the files directory; every
       * constructor sets it.
       */
      private Activity activity;
      /**
       * Member record filled by insertUserData in the login branches and changed in place by the
       * update_credits branch; getUjetUser hands out this same instance.
       */
      private UjetUser ujet_user;
      /**
       * Receives every account-related reply. It is null after the public one-argument constructor
       * until setOnCompleteListener is called.
       */
      private OnCompleteListener onCompleteListener;
      /**
       * Set only by the invite-page constructor; the invite_friend, send_invitation, send_reward
       * and send_like keys report to it.
       */
      private ConnectOnCompleteListener invitePageOnCompleteListener;
      /**
       * A single error object reused for every failure. Each setError overwrites it, so a listener
       * that keeps the reference sees the latest error, not the one it was first given.
       */
      private ConnectError c_error;
      /**
       * Passed to UjetUser at construction and returned by getDBData, so both share one database
       * object.
       */
      private DBData myDB;
      /**
       * The request runner for every call. Each request method calls setAll with this object as
       * receiver and a key, then startRun; the key comes back to httpResult or httpError.
       */
      private DateConnect data;
      private Cursor cur;
      ArrayList<String> fileURL = new ArrayList<String>();
      ArrayList<String> fileName = new ArrayList<String>();
      /**
       * Fetches the background image for the get_sdk_bg reply; this object is registered as its
       * listener, so onDownloadCompleted runs when it finishes.
       */
      private Downloader dlObj;
      /**
       * Last app id given to UjetTradeSwitch, getSDKBackground, getSDKAdvertising or
       * UjetActivityStr. Only the get_sdk_bg branch reads it, to name the image folder and file,
       * so another of these calls made before that reply arrives changes the path used.
       */
      private String appID;
      /**
       * Base64 password from the latest LoginAccount or SignUP. The normal_login branch stores it
       * with the user record, so it holds the right value only if no other login or sign-up
       * started in between.
       */
      private String pwd64;
      /**
       * Full local path of the SDK background image. It is set in the get_sdk_bg branch and read
       * by onDownloadCompleted, and stays "" until a get_sdk_bg reply has been handled.
       */
      private String image_path = "";

      /**
       * Builds the database, user, downloader, runner and error holder, then attaches the
       * listener, so the instance can serve every account request; invitePageOnCompleteListener
       * stays null, so invite replies cannot be delivered from it.
       */
      protected ConnectUjetServer(Activity activity, OnCompleteListener obj)
      {
            this.activity = activity;
            myDB = new DBData(activity);
            ujet_user = new UjetUser(myDB);
            dlObj = new Downloader(this.activity);
            /* 將下載物件註冊以獲得下載消息 */
            dlObj.addDLListener(this);
            data = new DateConnect(activity);
            c_error = new ConnectError();
            setOnCompleteListener(obj); 
      }
      
      /**
       * @method ConnectUjetServer.java
       * @param Activity activity
       * 
       * */
      public ConnectUjetServer(Activity activity)
      {
            // Same setup as the protected constructor but without a listener.
            // setOnCompleteListener must be called before any account request, because every
            // account reply and local validation error is sent to onCompleteListener.
            this.activity = activity;
            myDB = new DBData(activity);
            ujet_user = new UjetUser(myDB);
            dlObj = new Downloader(this.activity);
            /* 將下載物件註冊以獲得下載消息 */
            dlObj.addDLListener(this);
            data = new DateConnect(activity);
            c_error = new ConnectError();
      }
      
      /**
       * Sets only activity, the runner and the invite listener; myDB, ujet_user, dlObj, c_error
       * and onCompleteListener stay null. Use such an instance only for inviteFriend,
       * sendInvitation, sendRewardRecord, sendPressLike and sendRegistrationId, whose replies
       * touch nothing else.
       */
      public ConnectUjetServer(Activity activity, ConnectOnCompleteListener obj)
      {
          this.activity = activity;
          data = new DateConnect(activity);
          invitePageOnCompleteListener = obj;
      }

      /**
       * @method ConnectUjetServer.java 設置監聽器
       * @param OnCompleteListener obj
       * 
       * */
      public void setOnCompleteListener(OnCompleteListener obj)
      {
            // Replaces the listener; replies that arrive later go to the new object, including
            // those for requests started before the change.
            onCompleteListener = obj;
      }

      /**
       * @method LoginAccount(String,String,String,String) 呼叫帳號登入
       * @param String account 登入帳號
       * @param String pwd 密碼
       * @param String app_id 遊戲編號
       * @param String type 登入帳號類別
       * 
       * */
      protected void LoginAccount(String account, String pwd, String app_id, String type)
      {
            // 帳號檢查得正規表達
            Pattern pattern_account = Pattern.compile("^[0-9a-zA-Z@.\\-]{6,42}");
            // 密碼檢查的正規表達
            Pattern pattern_pwd = Pattern.compile("^[0-9a-zA-Z@\\-]{6,32}");
            // 檢查帳號及密碼格式
            if (type.equals("nor"))
            {
                  // Only the "nor" account type is validated; any other type skips these checks
                  // and sends the account string as the community id. The empty test comes first,
                  // so a blank field reports the empty message rather than a format message.
                  if (account.equals("") || pwd.equals(""))
                  {
                        c_error.setError(ConnectError.LOGIN_ERROR,Utilities.getString(activity, "login_account_and_password_empty"));
                        onCompleteListener.onError(c_error);
                        return;
                  }
                  else
                  {
                        // split returns an empty array only when the anchored pattern consumes the
                        // whole string. For "player01" the match covers all 8 characters, leaving
                        // only empty pieces that split drops, so the length is 0 and the check
                        // passes. For "abc" there is no match, so split returns the input itself
                        // and the length is 1. A 50-character account leaves 8 characters after
                        // the 42-character match, which also gives length 1.
                        if (pattern_account.split(account).length != 0)
                        {
                              c_error.setError(ConnectError.LOGIN_ERROR,Utilities.getString(activity, "login_account_wrong_format"));
                              onCompleteListener.onError(c_error);
                              return;
                        }
                        else if (pattern_pwd.split(pwd).length != 0)
                        {
                              // The password test works the same way but allows 6 to 32 characters
                              // and no dot. For "abc.def" only 3 allowed characters come before
                              // the dot, so there is no match at the start, split returns the
                              // input, and this error is reported.
                              c_error.setError(ConnectError.LOGIN_ERROR,Utilities.getString(activity, "login_password_wrong_format"));
                              onCompleteListener.onError(c_error);
                              return;
                        }
                  }
            }
            try
            {
                // The account type, and the community id for non-"nor" types, are committed before
                // the request, so they stay saved even if the login then fails. commit writes
                // synchronously before the request starts.
                SharedPreferences prefs = activity.getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                  editor.putString(CONST.REMEMBER_ACC_TYPE, type);
                  if (!type.equals("nor"))
                  {
                        editor.putString(CONST.REMEMBER_COMMUNITY_ID, account);
                  }
                  editor.commit();
                  // If encoding throws, the catch only prints, and no request is sent and no
                  // callback is made. UTF-8 is a charset every Java platform must support, so this
                  // path does not occur in practice.
                  String account64 = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                  // Kept in the field, not in a local, because the normal_login reply handler
                  // stores it with the user record.
                  pwd64 = Base64.encodeToString(pwd.getBytes("UTF-8"), Base64.DEFAULT);
                  String app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
                  String uuid64 = Base64.encodeToString(CONST.UUID.getBytes("UTF-8"), Base64.DEFAULT);
                  String iid64 = Base64.encodeToString(CONST.IID.getBytes("UTF-8"), Base64.DEFAULT);
                  String type64 = Base64.encodeToString(type.getBytes("UTF-8"), Base64.DEFAULT);
                  String lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
                  // type=14 selects login on the server; the "normal_login" key routes the reply
                  // to the matching branch of httpResult and httpError.
                  data.setAll(this, "normal_login", "http://www.api-host.example/loginApi/ujetLogin.php?type=14" + "&account=" + account64
                          + "&password=" + pwd64 + "&app_id=" + app_id64 + "&did=" + uuid64 + "&IID=" + iid64 + "&acctype=" + type64 
                          + "&lang=" + lang64);
                  data.startRun();
            } 
            catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }
            
      }

      /**
       * @method SignUP(String,String,String,String,String) 呼叫註冊新帳號
       * @param String account 註冊用帳號
       * @param String pwd 註冊用密碼
       * @param String mil 註冊用信箱
       * @param String phone 註冊用手機
       * 
       * */
      protected void SignUP(String account, String pwd, String mil, String phone, String app_id)
      {
            // Each value starts as "", so if encoding failed the request would still go out with
            // empty fields; account format is not checked here, unlike LoginAccount.
            String account64 = "", mail64 = "", phone64 = "", app_id64 = "", uuid64 = "", iid64 = "", lang64 ="";
            try
            {
                  account64 = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                  // This also overwrites the shared pwd64 field that the normal_login reply reads.
                  pwd64 = Base64.encodeToString(pwd.getBytes("UTF-8"), Base64.DEFAULT);
                  mail64 = Base64.encodeToString(mil.getBytes("UTF-8"), Base64.DEFAULT);
                  phone64 = Base64.encodeToString(phone.getBytes("UTF-8"), Base64.DEFAULT);
                  app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
                  uuid64 = Base64.encodeToString(CONST.UUID.getBytes("UTF-8"),Base64.DEFAULT);
                  iid64 = Base64.encodeToString(CONST.IID.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=2 creates an account; the "normal_signup" reply returns the server's decoded
            // account and password to onSignUpSuccess and does not log in.
            data.setAll(this, "normal_signup", "http://www.api-host.example/loginApi/ujetLogin.php?type=2" + "&account=" + account64
                        + "&password=" + pwd64 + "&mail=" + mail64 + "&phone=" + phone64 + "&app_id=" + app_id64 + "&did="+
                        uuid64 + "&IID=" + iid64 + "&lang=" + lang64);
            data.startRun();
      }
      
      /**
       * @method FastSignUp(String) 快速進入遊戲
       * @param String app_id 遊戲編號
       * 
       * */
      protected void FastSignUp(String app_id)
      {
            String app_id64 = "", uuid64 = "", iid64 = "", lang64 ="";
            try
            {
                  // The "free" account type is recorded before the request is sent, so it stays
                  // saved even if the server rejects the request.
                  PreferencesManager prefManager = new PreferencesManager(activity);
                  prefManager.setStringValue(CONST.REMEMBER_ACC_TYPE, "free");   
                  app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
                  uuid64 = Base64.encodeToString(CONST.UUID.getBytes("UTF-8"),Base64.DEFAULT);
                  iid64 = Base64.encodeToString(CONST.IID.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=13 sends only app, device, instance and language values; the server returns a
            // generated account and hash, which the free_signup branch stores.
            data.setAll(this, "free_signup", 
                    "http://www.api-host.example/loginApi/ujetLogin.php?type=13" + "&app_id=" + app_id64 + "&did="+
                        uuid64 + "&IID=" + iid64 + "&lang=" + lang64);
            data.startRun();
      }

      /**
       * @method FacebookSignUp(BundleFBUser,String) 使用FACEBOOK登入ujet
       * @param BundleFBUser user facebook用戶資訊
       * 
       * */
      protected void FacebookSignUp(BundleFBUser user,String app_id)
      {
            // traceMsg writes only while CONST.DEBUG is true.
            traceMsg("trace", user.user_link);
            // The profile picture URL is built from the user id and sent Base64-encoded as
            // fb_image, so the caller does not supply an image.
            String image_user = "https://graph.facebook.com/" + user.user_id + "/picture";

            String account64 = "", name64 = "", image64 = "", app_id64="", uuid64 = "", iid64 = "";
            String lang64 = "";
            try
            {
                  account64 = Base64.encodeToString(user.user_id.getBytes("UTF-8"), Base64.DEFAULT);
                  name64 = Base64.encodeToString(user.user_name.getBytes("UTF-8"), Base64.DEFAULT);
                  image64 = Base64.encodeToString(image_user.getBytes("UTF-8"), Base64.DEFAULT);
                  app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
                  uuid64 = Base64.encodeToString(CONST.UUID.getBytes("UTF-8"),Base64.DEFAULT);
                  iid64 = Base64.encodeToString(CONST.IID.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=4; the reply shares a branch with gp_signup, so both social logins end in
            // onFacebookSuccess.
            data.setAll(this, "fb_signup", "http://www.api-host.example/loginApi/ujetLogin.php?type=4" + "&fb_id=" + account64
                        + "&fb_name=" + name64 + "&fb_image=" + image64 + "&app_id=" + app_id64 
                        + "&did=" + uuid64 + "&IID=" + iid64 + "&lang=" + lang64);
            data.startRun();
      }

      /**
       * @method 使用google帳號登入Ujet
       * @param JSONObject pclient_j 用於存放當前登入的Google+使用者
       * @param String mail 登入時所用的email
       * @param String app_id 遊戲編號
       * 
       * */
      
      protected void GPlusSignUp(JSONObject pclient_j, String mail,String app_id)
      {
            String account64 = "", nickName64 = "", image64 = "", mail64 = "", gender64 = "";
            String app_id64 = "", uuid64 = "", iid64 = "";
            String lang64 = "";

            try
            {
                  // Reads "id", "displayName", "image"."url" and "gender" from pclient_j in this
                  // order. A missing key throws JSONException, which leaves the later values at ""
                  // and still sends the request.
                  account64 = Base64.encodeToString(pclient_j.getString("id").getBytes("UTF-8"),
                        Base64.DEFAULT);
                  nickName64 = Base64.encodeToString(pclient_j.getString("displayName")
                        .getBytes("UTF-8"), Base64.DEFAULT);
                  image64 = Base64.encodeToString(pclient_j.getJSONObject("image")
                        .getString("url").getBytes("UTF-8"), Base64.DEFAULT);
                  mail64 = Base64.encodeToString(mail.getBytes("UTF-8"), Base64.DEFAULT);
                  // The raw gender string is read here but converted only after the other values
                  // are encoded.
                  String _gender = pclient_j.getString("gender");
                  
                  app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
                  uuid64 = Base64.encodeToString(CONST.UUID.getBytes("UTF-8"),Base64.DEFAULT);
                  iid64 = Base64.encodeToString(CONST.IID.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
                  
                  // The gender word maps to a digit: "male" becomes "1", "female" becomes "0", and
                  // any other value, such as "other", becomes "2".
                  if (_gender.equals("male"))
                  {
                        _gender = "1";
                  }
                  else if (_gender.equals("female"))
                  {
                        _gender = "0";
                  }
                  else
                  {
                        _gender = "2";
                  }
                  gender64 = Base64.encodeToString(_gender.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (JSONException e)
            {
                  e.printStackTrace();
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=11 carries the id, name, picture, mail and gender digit; the reply is handled
            // by the shared fb_signup/gp_signup branch.
            data.setAll(this, "gp_signup", "http://www.api-host.example/loginApi/ujetLogin.php?type=11" + "&gp_id=" + account64
                        + "&gp_name=" + nickName64 + "&gp_image=" + image64 + "&gmail=" + mail64 
                        + "&gender=" + gender64 + "&app_id=" + app_id64 
                        + "&did="+ uuid64 + "&IID=" + iid64 + "&lang=" + lang64);
            data.startRun();
      }

      /**
       * @method ForgetPassword(String,String) 忘記密碼,發送密碼至信箱
       * @param String account 使用登入的帳號
       * @param String mail 使用註冊時的信箱
       * 
       * */
      protected void ForgetPassword(String account, String mail)
      {
            // Only account, mail and language are sent; no app id or device id.
            String account64 = "", mail64 = "";
            String lang64 = "";

            try
            {
                  account64 = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                  mail64 = Base64.encodeToString(mail.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=7; httpResult passes on only the server's description text, whatever the code.
            data.setAll(this, "fg_pwd", "http://www.api-host.example/loginApi/ujetLogin.php?type=7" + "&account=" + account64
                        + "&mail=" + mail64 + "&lang=" + lang64);
            data.startRun();
      }

      /**
       * @method ChangePWD 更改密碼
       * @param String account 使用登入的帳號
       * @param String oldPwd 使用舊的密碼
       * @param String newPwd 使用新的密碼
       * 
       * */
      protected void ChangePWD(String account, String oldPwd, String newPwd)
      {
            // The old and new passwords are both Base64-encoded; the account is sent as given by
            // the caller, also encoded.
            String account64 = "", oldPwd64 = "", newPwd64 = "";
            String lang64 = "";

            try
            {
                  account64 = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                  oldPwd64 = Base64.encodeToString(oldPwd.getBytes("UTF-8"), Base64.DEFAULT);
                  newPwd64 = Base64.encodeToString(newPwd.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // type=8; the cg_pwd reply passes code, description and a hash to onChangePwdResult.
            data.setAll(this, "cg_pwd", "http://www.api-host.example/loginApi/ujetLogin.php?type=8" + "&account=" + account64
                        + "&opwd=" + oldPwd64 + "&npwd=" + newPwd64 + "&lang=" + lang64);
            data.startRun();
      }

      /**
       * @method ChangeData
       * @param String account 使用登入的帳號
       * @param String passwd 使用舊的密碼
       * @param String mail 使用新的郵件帳號
       * @param String phone 使用新的連絡電話
       * 
       * */
      protected void ChangeData(String account, String passwd, String mail, String phone)
      {
            // Only mail, phone and language are encoded here.
            String mail64 = "", phone64 = "";
            String lang64 = "";
            try
            {
                  mail64 = Base64.encodeToString(mail.getBytes("UTF-8"), Base64.DEFAULT);
                  phone64 = Base64.encodeToString(phone.getBytes("UTF-8"), Base64.DEFAULT);
                  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e)
            {
                  e.printStackTrace();
            }

            // account and passwd go into the URL exactly as received, while mail and phone are
            // Base64-encoded; type=9.
            data.setAll(this, "cg_data", "http://www.api-host.example/loginApi/ujetLogin.php?type=9" + "&account=" + account
                        + "&passwd=" + passwd + "&email=" + mail64 + "&mobileNo=" + phone64 + "&lang=" + lang64);
            data.startRun();
      }
      
      /**
       * @method 可同時更改密碼、信箱及手機
       * @param account 執行此次動作的會員帳號
       * @param passwd 執行此次動作的會員密碼
       * @param newPasswd 會員被更換後的新密碼
       * @param mail 會員被更換後的郵件帳號
       * @param phone 會員被更換後的手機號碼
       * */
      protected void changeAllData(String account, String passwd, String newPasswd,
                                             String mail, String phone)
      {
         // Every value starts as "", so an encoding failure sends empty fields, not a partial
         // request.
         String account64 = "", passwd64 = "", newPasswd64 = "",
                 mail64 = "", phone64 = "";
         String lang64 = "";
         
         try
         {
                 account64 = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                 passwd64 = Base64.encodeToString(passwd.getBytes("UTF-8"), Base64.DEFAULT);
                 newPasswd64 = Base64.encodeToString(newPasswd.getBytes("UTF-8"), Base64.DEFAULT);
                 mail64 = Base64.encodeToString(mail.getBytes("UTF-8"), Base64.DEFAULT);
                 phone64 = Base64.encodeToString(phone.getBytes("UTF-8"), Base64.DEFAULT);
                 lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
         }
         catch (UnsupportedEncodingException e)
         {
                 e.printStackTrace();
         }

         // type=12 updates password, mail and phone in one call; the reply gives code, description
         // and hash to onChangeAllDataResult.
         data.setAll(this, "cg_all_data", "http://www.api-host.example/loginApi/ujetLogin.php?type=12"
                               + "&account=" + account64 + "&passwd=" + passwd64 +
                               "&newpasswd=" + newPasswd64 +"&email=" + mail64 +
                               "&mobileNo=" + phone64 + "&lang=" + lang64);
         data.startRun();
      }
      
      /**
       * @method tieAccount
       * @param String base64Account 此次動作執行中的會員帳號
       * @param String tieaccount 即將被註冊的帳號
       * @param String tiepwd 即將被註冊的密碼
       * @param String app_id 遊戲編號
       * @param int type 綁定類別
       * 
       * */
      public void tieAccount(String base64Account, String tieaccount, 
    		  	String tiepwd, String app_id, int type)
      {
         // base64Account is not encoded here, so the caller must pass an account that is already
         // Base64-encoded, for example ujet_user.getBase64Account().
         String tieacc64 = "", tiepwd64 = "", app_id64 = "", type64 = "";
         String lang64 = "";
         
         try
         {
        	 tieacc64 = Base64.encodeToString(tieaccount.getBytes("UTF-8"), Base64.DEFAULT);
             tiepwd64 = Base64.encodeToString(tiepwd.getBytes("UTF-8"), Base64.DEFAULT);
             app_id64 = Base64.encodeToString(app_id.getBytes("UTF-8"), Base64.DEFAULT);
             // The int binding type becomes text by concatenation, so 2 becomes "2" before it is
             // encoded.
             type64 = Base64.encodeToString((type + "").getBytes("UTF-8"), Base64.DEFAULT);
             lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
         } 
         catch (UnsupportedEncodingException e)
         {
                 e.printStackTrace();
         }

         // type=15; the tie_account reply passes only code and description to onTieAccResult.
         data.setAll(this, "tie_account", "http://www.api-host.example/loginApi/ujetLogin.php?type=15"
                               + "&account=" + base64Account + "&tieaccount=" + tieacc64 + 
                               "&tiepwd=" + tiepwd64 + "&app_id=" + app_id64 +
                               "&tietype=" + type64 + "&lang=" + lang64);
         data.startRun();
      }
      
      
      /** 取得ujet交易開啟狀態
       * @method UjetTradeSwitch
       * @param appId 遊戲編號
       * */
      protected void UjetTradeSwitch(String appId)
      {
            // Stored in the shared field even though this request's reply does not read it.
            appID = appId;
            PackageManager manager = activity.getPackageManager();
            String versionName = "";
            try
            {
                  // versionName stays "" if the package lookup fails, and the request is still
                  // sent.
                  PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                  versionName = info.versionName;
            } 
            catch (PackageManager.NameNotFoundException e)
            {
                  e.printStackTrace();
            }
            // app_id and version are sent as plain text here, not Base64-encoded; type=5. The
            // reply becomes only true or false.
            data.setAll(this, "open_trade", "http://www.api-host.example/loginApi/ujetLogin.php?type=5" + "&app_id="+appId+"&app_ver="+versionName);
            data.startRun();
      }
      
      /**
       * Stores the app id before the request because the get_sdk_bg reply builds the image folder
       * and file name from appID; type=17. Any exception is caught, and in that case no request is
       * sent.
       */
      protected void getSDKBackground(String appId)
      {
    	  appID = appId;
    	  try
    	  {
    		  String app_id = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
    		  String lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
    		  data.setAll(this, "get_sdk_bg", "http://www.api-host.example/loginApi/ujetLogin.php?type=17" + "&app_id="+app_id + "&lang=" + lang64);
    		  data.startRun();
    	  }
    	  catch(Exception ex)
    	  {
    		  ex.printStackTrace();
    	  }
      }
      
      /**
       * type=18; the reply carries the advertising switch and also resets the global debug flags.
       */
      protected void getSDKAdvertising(String appId)
      {
    	  appID = appId;
    	  try
    	  {
    		  String app_id = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
    		  String lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
    		  data.setAll(this, "get_sdk_ad", "http://www.api-host.example/loginApi/ujetLogin.php?type=18" + "&app_id=" + app_id + "&lang=" + lang64);
    		  data.startRun();
    	  }
    	  catch(Exception ex)
    	  {
    		  ex.printStackTrace();
    	  }
      }
      
      /**
       * @method updateUserCredits 更新會員點數
       * @param String account 會員帳號
       * 
       * */
      public void updateUserCredits(String account)
      {
            // A request is sent only while logged in. Otherwise an exception is created and caught
            // only to print a stack trace, so the caller gets no callback.
            if(CONST.isLogin)
            {
            	String _account = "";
            	String lang64 = "";
                try
                {
                	_account = Base64.encodeToString(account.getBytes("UTF-8"), Base64.DEFAULT);
                	lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e)
                {
                      e.printStackTrace();
                }
                // type=6 with the account encoded here and the language appended.
                data.setAll(this, "update_credits", "http://www.api-host.example/loginApi/ujetLogin.php?type=6" + "&account=" + _account +"&lang=" + lang64);
                data.startRun();
            }
            else
            {
                  try 
                  {
                        throw new Exception("請先登入!");
                  } 
                  catch (Exception e)
                  {
                        e.printStackTrace();
                  }
            }
      }
      
      /**
       * updateUserCredits 更新會員點數
       * */
      public void updateUserCredits()
      {
    	  // This overload uses the account already stored in ujet_user and sends no language
    	  // parameter, unlike the one taking an account string.
    	  if(CONST.isLogin)
          {
    		  // An empty stored account returns silently with no request and no callback.
    		  if(ujet_user.getBase64Account().equals(""))
    		  {
    			  return;
    		  }
              data.setAll(this, "update_credits", "http://www.api-host.example/loginApi/ujetLogin.php?type=6" + "&account=" + ujet_user.getBase64Account());
              data.startRun();
          }
          else
          {
                try 
                {
                      throw new Exception("請先登入!");
                } 
                catch (Exception e)
                {
                      e.printStackTrace();
                }
          }
      }

      /**
       * @method getUjetUser
       * @return UjetUser 回傳ujet登入之會員
       * 
       * */
      protected UjetUser getUjetUser()
      {
            // The same object is changed in place by later login and credit replies, so callers
            // see updates without asking again.
            return ujet_user;
      }

      /**
       * @method UjetActivityStr 取得活動訊息
       * @param String app_id 由遊戲傳入之ID
       * */
      protected void UjetActivityStr(String app_id)
      {
            // Uses the activity endpoint with app_id in plain text and no language; the reply
            // becomes an array of info and image URL pairs.
            appID = app_id;
            data.setAll(this, "get_activity_str", "http://www.api-host.example/loginApi/ujetActivityApi.php?app_id=" +app_id);
            data.startRun();
      }

      /**
       * @method getDBData Return 內建DB物件
       * @return DBData
       * */
      protected DBData getDBData()
      {
            return myDB;
      }

      /**
       * @method onError(int) Ujet Call Back 網路錯誤
       * @param int 錯誤訊息
       * */
      @Override
      public void onError(int errnum)
      {

      }
      
      /**
       * Reports success with the path stored by the get_sdk_bg branch; code 0 and "success" are
       * fixed, and no check is made of which download finished.
       */
      @Override
	  public void onDownloadCompleted()
	  {
    	    Log.d("trace", " image_path = " + image_path);
    	  	onCompleteListener.onGetSDKBg(0, "success", image_path);
	  }

	/**
       * @method httpResult(JSONObject,String) Ujet Call Back 回傳結果
       * @param JSONObject 回傳值
       * @param String key 地址
       * */
      @SuppressLint("UseValueOf")
      @Override
      public void httpResult(JSONObject jBHttpResult, String key)
      {
            // Dispatches on the request key; a key with no branch is ignored. Each branch starts
            // with code -1 and the localized "Connect_fail" text, so a reply missing fields falls
            // into its failure handling.
            if (key.equals("normal_login"))
            {
                  traceMsg("normal_login trace=----", jBHttpResult.toString());
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  String session_id = "";
                  String is_tie = "";
                  String tieacc = "";
                  JSONObject user = new JSONObject();

                  try
                  {
                        // Fields are read in order, and a JSONException stops at the first missing
                        // one while keeping what was already read. For example, code 0 with no
                        // "tieaccount" still logs in, with tieacc left as "".
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");
                        user = jBHttpResult.getJSONObject("User");
                        session_id = jBHttpResult.getString("SessionId");
                        is_tie = user.getString("tieType");
                        tieacc = user.getString("tieaccount");
                  } catch (JSONException e)
                  {
                        e.printStackTrace();
                  }

                  if (result_code == 0)
                  {
                        // isLogin is set before insertUserData, which receives it together with
                        // the session id and the pwd64 saved by the request method.
                        CONST.isLogin = true;
                        traceMsg("normal_login trace=----", "traceeeeeee");
                        ujet_user.insertUserData(user, pwd64, session_id, CONST.isLogin);
                        traceMsg("normal_login trace=----", "ujet_user.userID = " + ujet_user.getUser().UserId);
                        // The binding account and type come from the "User" object, not from the
                        // top level of the reply.
                        onCompleteListener.onLoginSuccess(ujet_user, tieacc, is_tie);
                  }
                  else
                  {
                        // When the code is not 0 the message is the server description, or
                        // "Connect_fail" if even that was missing.
                        c_error.setError(ConnectError.LOGIN_ERROR, result_msg);
                        onCompleteListener.onError(c_error);
                  }
            }
            else if (key.equals("normal_signup"))// 帳號SIGNUP登入成功
            {
                  traceMsg("normal_signup trace=----", jBHttpResult.toString());
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  JSONObject jb_net_result = new JSONObject();

                  try
                  {
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");

                  } catch (JSONException e)
                  {
                        e.printStackTrace();
                  }

                  traceMsg("trace=----", "result_code = " + result_code);

                  if (result_code == 0)
                  {
                        try
                        {
                        	 JSONObject user = jBHttpResult.getJSONObject("User");
                         	 // Account and password come back Base64-encoded and are decoded with
                         	 // the platform default charset; sign-up alone changes no user state
                         	 // or login flag.
                         	 String n_account = new String(Base64.decode(user.getString("account"), Base64.DEFAULT));
                         	 String n_pawswd = new String(Base64.decode(user.getString("passwd"), Base64.DEFAULT));
                         	 // If any value is missing after code 0, the exception is only printed
                         	 // and the listener gets neither success nor error.
                         	 onCompleteListener.onSignUpSuccess(n_account, n_pawswd);
                        } 
                        catch (JSONException e)
                        {
                              e.printStackTrace();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                  }
                  else
                  {
                        c_error.setError(ConnectError.SIGN_UP_ERROR, result_msg);
                        onCompleteListener.onError(c_error);
                  }
            }
            else if(key.equals("free_signup"))//快速註冊登入成功
            {
                traceMsg("free_signup trace=----", jBHttpResult.toString());
          	    int result_code = -1;
          	    String result_msg = Utilities.getString(activity, "Connect_fail");
          	    JSONObject user = new JSONObject();
          	    String is_tie = "";
          	    String tieacc = "";

          	    try
          	    {
              	      result_code = jBHttpResult.getInt("code");
                      result_msg = jBHttpResult.getString("description");
                      user = jBHttpResult.getJSONObject("User");
                      is_tie = user.getString("tieType");
                      tieacc = user.getString("tieaccount");
          	    } 
          	    catch (JSONException e)
          	    {
              	      e.printStackTrace();
          	    }
          	    
          	    if (result_code == 0)
          	    {    		  
          	   	  try
          	      {
          	   		  String n_account = new String(Base64.decode(user.getString("account"), Base64.DEFAULT));
                  	  // The hash is decoded once, and again only if the first result is not empty,
                  	  // so an empty hash passes through unchanged.
                  	  String n_hash = new String(Base64.decode(user.getString("hash"), Base64.DEFAULT));
                  	  
                  	  if(!n_hash.equals(""))
                  	  {
                  		  n_hash = new String(Base64.decode(n_hash, Base64.DEFAULT));
                  	  }
                  	  
                  	  String session_id = jBHttpResult.getString("SessionId");
                  	  // The login flag is set only after the account, hash and session id have all
                  	  // been read, so a missing one leaves the user logged out with no callback.
                  	  CONST.isLogin = true;
                  	  
                  	  SharedPreferences prefs = activity.getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
                      SharedPreferences.Editor editor = prefs.edit();
                      // The generated account is saved as the community id, alongside the "free"
                      // type that FastSignUp recorded.
                      editor.putString(CONST.REMEMBER_COMMUNITY_ID, n_account);
                      editor.commit();
                  	  
                  	  // The decoded hash is Base64-encoded once again before storage, which gives
                  	  // it the same single-encoded form that pwd64 has on a normal login.
                  	  ujet_user.insertUserData(user, Base64.encodeToString(n_hash.getBytes("UTF-8"), Base64.DEFAULT), session_id, CONST.isLogin);
                      onCompleteListener.onLoginSuccess(ujet_user, tieacc, is_tie);
          	      } 
          	      catch (JSONException e)
          	      {
                	      e.printStackTrace();
          	      }
          	      catch(Exception e)
          	      {
          	    	  e.printStackTrace();
          	      }
          	    }
          	    else
          	    {
          	    	c_error.setError(ConnectError.FREE_SIGN_UP_ERROR, result_msg);
          	    	onCompleteListener.onError(c_error);
          	    }
            }
            else if (key.equals("fb_signup") || key.equals("gp_signup"))  // facebook signup 成功
            {
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  JSONObject user = new JSONObject();
                  String session_id = "";
                  traceMsg("trace=----", "jBHttpResult = " + jBHttpResult.toString());
                  try
                  {
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");
                        user = jBHttpResult.getJSONObject("User");
                        session_id = jBHttpResult.getString("SessionId");
                  } 
                  catch (JSONException e)
                  {
                        // Unlike the other branches, a parse failure here ends at once with
                        // FACEBOOK_ERROR and the generic text, so a partial reply never logs in.
                        e.printStackTrace();
                        c_error.setError(ConnectError.FACEBOOK_ERROR, Utilities.getString(activity, "Connect_fail"));
                        onCompleteListener.onError(c_error);
                        return;
                  }

                  if (result_code == 0)
                  {
                        CONST.isLogin = true;
                        // An empty string is stored in place of a password for both social logins.
                        ujet_user.insertUserData(user, "", session_id, CONST.isLogin);
                        // The listener receives the inner user object from getUser(), not the
                        // UjetUser wrapper, even for gp_signup.
                        onCompleteListener.onFacebookSuccess(ujet_user.getUser());
                  }
                  else
                  {
                        c_error.setError(ConnectError.FACEBOOK_ERROR, result_msg);
                        onCompleteListener.onError(c_error);
                  }
            }
            else if (key.equals("open_trade"))
            {
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");

                  try
                  {
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");
                  } 
                  catch (JSONException e)
                  {
                      Log.e(this.toString(), e.toString());
                        e.printStackTrace();
                  }

                  traceMsg("result_code", "result_code = " + result_code);
                  // Trading opens only on code 0; a parse failure leaves -1 and reports false.
                  if(result_code == 0)
                  {
                      onCompleteListener.onOpenTrade(true);
                  }
                  else
                  {
                      onCompleteListener.onOpenTrade(false);
                  }
            }
            else if (key.equals("get_activity_str"))
            {
                  traceMsg("normal_login trace=----", jBHttpResult.toString());
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  JSONArray act = new JSONArray();

                  try
                  {
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");
                        act = jBHttpResult.getJSONArray("act");

                  } 
                  catch (JSONException e)
                  {
                        e.printStackTrace();
                  }

                  if (result_code == 0)
                  {
                        try
                        {
                              // Builds one [info, image_url] row per entry, so 3 entries give a 3
                              // by 2 array; an empty "act" gives a 0 by 2 array that is still
                              // delivered.
                              String[][] activity_array = new String[act.length()][2];
                              JSONObject obj;
                              for (int i = 0; i < act.length(); i++)
                              {
                                    obj = act.getJSONObject(i);
                                    activity_array[i][0] = obj.getString("info");
                                    activity_array[i][1] = obj.getString("image_url");
                              }
                              // A code other than 0 produces no callback, and neither does a bad
                              // entry, because the whole loop is inside the try.
                              onCompleteListener.onActivityStrResult(activity_array);
                        } 
                        catch (JSONException e)
                        {
                          Log.e(this.toString(), e.toString());
                              e.printStackTrace();
                        }
                  }
            }
            else if (key.equals("update_credits"))
            {
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  JSONObject user = new JSONObject();

                  try
                  {
                        result_code = jBHttpResult.getInt("code");
                        result_msg = jBHttpResult.getString("description");
                        user = jBHttpResult.getJSONObject("User");
                  }
                  catch (JSONException e)
                  {
                      Log.e(this.toString(), e.toString());
                        e.printStackTrace();

                  }
                  if (result_code == 0)
                  {
                        // A successful credit reply sets the login flag again and merges the
                        // "User" values into the stored member. A failure code makes no callback.
                        CONST.isLogin = true;
                        ujet_user.updateUserCredits(user);
                        onCompleteListener.onUpdateCreditsSuccess(ujet_user.getUser());
                  }
            }
            else if (key.equals("fg_pwd"))
            {
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                  traceMsg("normal_login trace=----", jBHttpResult.toString());
                  try
                  {
                     // The code is read but not checked; the description, or "Connect_fail" if it
                     // is missing, is always passed to the listener.
                     jBHttpResult.getInt("code");
                      result_msg = jBHttpResult.getString("description");
                  } 
                  catch (JSONException e)
                  {
                    Log.e(this.toString(), e.toString());
                        e.printStackTrace();
                  }

                  onCompleteListener.onForgetPwdResult(result_msg);
            }
            else if(key.equals("cg_pwd"))
            {
                int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                String result_hash = "";

                traceMsg("normal_login trace=----", jBHttpResult.toString());
                try
                {
                    result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                    result_hash = jBHttpResult.getString("hash");
                } 
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }
                // The three values pass through unchanged; -1 means the code itself was missing,
                // and a missing "hash" leaves it "" while the code and message stay set.
                onCompleteListener.onChangePwdResult(result_code, result_msg,result_hash);
            }           
            else if(key.equals("cg_all_data"))
            {
                int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                String result_hash = "";

                traceMsg("normal_login trace=----", jBHttpResult.toString());
                try
                {
                    result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                    result_hash = jBHttpResult.getString("hash");
                } 
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }
                // Same pass-through as cg_pwd, but for the combined password, mail and phone
                // change.
                onCompleteListener.onChangeAllDataResult(result_code, result_msg,result_hash);   
            }
            else if(key.equals("cg_data"))
            {
                int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");

                traceMsg("normal_login trace=----", jBHttpResult.toString());
                try
                {
                    result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                } 
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }               
                // Code and description pass through; no hash is expected for this request.
                onCompleteListener.onChangeDataResult(result_code, result_msg);     
            }
            else if(key.equals("tie_account"))
            {
                  int result_code = -1;
                  String result_msg = Utilities.getString(activity, "Connect_fail");
                               
                  traceMsg("normal_login trace=----", jBHttpResult.toString());
                  try
                  {
                      result_code = jBHttpResult.getInt("code");
                      result_msg = jBHttpResult.getString("description");
                  } 
                  catch (JSONException e)
                  {
                      Log.e(this.toString(), e.toString());
                      e.printStackTrace();
                  }
                  // The listener always gets a call; -1 marks a reply whose code could not be
                  // read.
                  onCompleteListener.onTieAccResult(result_code, result_msg);  
            }
            else if(key.equals("get_sdk_bg"))
            {
            	traceMsg("normal_login trace=----", jBHttpResult.toString());
                try
                {
                    // Neither value is used, but if either is missing an exception skips the
                    // branch, and the listener gets no callback.
                    jBHttpResult.getInt("code");
                    jBHttpResult.getString("description");
                    String url = jBHttpResult.getString("resource");
                    SharedPreferences prefs = activity.getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
                    // The reply URL is compared with the one saved last time. On the first run the
                    // saved value is "", so any URL starts a download; the same URL reuses the
                    // existing file and reports at once.
                    if(!prefs.getString(CONST.SDK_BG, "").equals(url))
                    {
                    	ArrayList<String> pic_url = new ArrayList<String>();
                    	pic_url.add(url);
                    	ArrayList<String> pic_name = new ArrayList<String>();
                    	pic_name.add(appID + "_bg");
                    	// Downloads into the folder "/app_" plus appID as file appID + "_bg", so
                    	// for app id "7" image_path becomes the files directory + "/app_7/7_bg".
                    	// The callback waits for onDownloadCompleted.
                    	dlObj.DownloadImages(pic_url, pic_name, 0, "/app_" + appID);
                    	image_path = activity.getFilesDir() + "/app_" + appID + "/" +appID+ "_bg";
                    	// The new URL is saved right after the download is requested, not when it
                    	// finishes.
                    	SharedPreferences.Editor editor = prefs.edit();
                    	editor.putString(CONST.SDK_BG, url);
                    	editor.commit();
                    }
                    else
                    {
                    	// On a match, the callback goes out at once with the existing path, and no
                    	// download is made.
                    	image_path = activity.getFilesDir() + "/app_" + appID + "/" +appID+ "_bg";
                    	onCompleteListener.onGetSDKBg(0, "success", image_path);
                    }
                    
                } 
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }      
            }
            else if(key.equals("get_sdk_ad"))
            {
            	traceMsg("normal_login trace=----", jBHttpResult.toString());
            	try
                {
                    jBHttpResult.getInt("code");
                    jBHttpResult.getString("description");
                    // All seven fields are required; any one missing skips the callback and leaves
                    // both debug flags unchanged.
                    int isSwitch = jBHttpResult.getInt("isSwitch");
                    String ad_appid = jBHttpResult.getString("ad_appid");
                    String ad_signature = jBHttpResult.getString("ad_signature");
                    int postSwitch = jBHttpResult.getInt("postSwitch");
                    String postValue = jBHttpResult.getString("postValue");
                    String postTitle = jBHttpResult.getString("postTitle");
                    int _debug = jBHttpResult.getInt("debug");
                    
                    // A debug value of 1 turns on both CONST.DEBUG and Consts.DEBUG, and any other
                    // value turns both off; this changes traceMsg logging for every later call.
                    if(_debug == 1)
                    {
                        CONST.DEBUG = true;
                        Consts.DEBUG = true;
                    }
                    else
                    {
                        CONST.DEBUG = false;
                        Consts.DEBUG = false;
                    }
                    
                    onCompleteListener.onAdSwitchResult(isSwitch, ad_appid, ad_signature, 
                                                        postSwitch, postValue, postTitle);
                } 
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }
            }
            //投遞大禮包頁面
            else if(key.equals("invite_friend"))
            {
                int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                InviteBundle inviteBundle = new InviteBundle();  
                
                try
                {
                    // Any exception in this block, not only JSON ones, is caught, so inviteBundle
                    // may be only partly filled when the code already read as 0.
                    result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                    
                    if(CONST.DEBUG)
                    {
                    	Log.i(this.toString(), "result_code : "+result_code);
                    	Log.i(this.toString(),"result_msg : "+result_msg);
                    }
                    
                    JSONObject setting = jBHttpResult.getJSONObject("setting");
                    inviteBundle.act_id = setting.getString("id");
                    inviteBundle.like_info = setting.getString("like_info");
                    inviteBundle.first_condition = setting.getInt("first_condition");
                    inviteBundle.first_info = setting.getString("first_info");
                    inviteBundle.second_condition = setting.getInt("second_condition");
                    inviteBundle.second_info = setting.getString("second_info");
                    inviteBundle.third_condition = setting.getInt("third_condition");
                    inviteBundle.third_info = setting.getString("third_info");
                    inviteBundle.fansID = setting.getString("fb_fansID");                    
                    
                    JSONObject invite_list = jBHttpResult.getJSONObject("invite_list");
                    inviteBundle.invite_count = invite_list.getInt("invite_count");                    
                    inviteBundle.invite_names = invite_list.getJSONArray("invite_names");

                    JSONObject receive_list = jBHttpResult.getJSONObject("receive_list");
                    // Reward and like flags are only ever set to true here, and only for an exact
                    // value of 1.
                    if(receive_list.getInt("like") == 1)
                    	inviteBundle.isGetLikeReward = true;
                    if(receive_list.getInt("first") == 1)
                    	inviteBundle.isGetFirstReward = true;
                    if(receive_list.getInt("second") == 1)
                    	inviteBundle.isGetSecondReward = true;
                    if(receive_list.getInt("third") == 1)
                    	inviteBundle.isGetThirdReward = true;
                    
                    if(jBHttpResult.getInt("isLike") == 1)
                    	inviteBundle.isLike = true;
                    
                    if(CONST.DEBUG)
                    	Log.i(this.toString(), "isLike : "+jBHttpResult.getInt("isLike"));
                    
                }
                catch (Exception e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }             
                
                // The reply goes to the invite-page listener, which only the
                // ConnectOnCompleteListener constructor sets.
                if(result_code == 0)
                    invitePageOnCompleteListener.getInviteFriendSetting(inviteBundle, result_code, result_msg);
                else
                    invitePageOnCompleteListener.showError(result_msg, "invite_friend");
            }
            else if(key.equals("send_invitation"))
            {
            	int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                int invite_count = 0;
                
                try
                {
                	result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                    // invite_count stays 0 if the reply lacks it, and it is still delivered when
                    // the code is 0.
                    invite_count = jBHttpResult.getInt("invite_count");
                }
                catch (Exception e)
                {
                    Log.e(this.toString(), e.toString());
                	e.printStackTrace();
                }
                
                if(CONST.DEBUG)
                {
                	Log.i("result_code", String.valueOf(result_code));
            		Log.i("發送結果", String.valueOf(result_msg));
                }
                
                // On failure the key is passed with the message so the listener can tell which
                // invite request failed.
                if(result_code == 0)
                	invitePageOnCompleteListener.getSendingRecord(invite_count, result_code, result_msg);
                else
                	invitePageOnCompleteListener.showError(result_msg, "send_invitation");            
            }
            else if(key.equals("send_reward"))
            {
            	int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                
                try
                {
                	result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                }
                catch (Exception e)
                {
                    Log.e(this.toString(), e.toString());
                	e.printStackTrace();
                }
                
                // Only the code decides the route; the reply carries no other data for rewards.
                if(result_code == 0)
                	invitePageOnCompleteListener.getRewardRecord(result_code, result_msg);
                else
                	invitePageOnCompleteListener.showError(result_msg, "send_reward");            	
            }
            //送Like
            else if(key.equals("send_like"))
            {
            	int result_code = -1;
                String result_msg = Utilities.getString(activity, "Connect_fail");
                
                // The like reply is parsed, but no callback follows, whether it succeeds or fails;
                // only a network error reaches the listener, through httpError.
                try
                {
                	result_code = jBHttpResult.getInt("code");
                    result_msg = jBHttpResult.getString("description");
                }
                catch (Exception e)
                {
                    Log.e(this.toString(), e.toString());
                	e.printStackTrace();
                }
            }
            else if(key.equals("send_registrationId"))
            {
            	try
                {
            		// The registration flag is saved only when the code is 0. A missing code is
            		// logged, and the flag is left as it was.
            		if(jBHttpResult.getInt("code") == 0)
            		{
            			SharedPreferences prefs = activity.getSharedPreferences("ujet_login_sdk", Context.MODE_PRIVATE);
                		SharedPreferences.Editor editor = prefs.edit();
                		editor.putBoolean(CONST.PREFS_REGISTER_C2DM, true);
                		editor.commit();
            		}
                }
                catch (JSONException e)
                {
                    Log.e(this.toString(), e.toString());
                    e.printStackTrace();
                }      
            }
      }

      /**
       * @method httpError Ujet Call Back 網路錯誤
       * @param String key 地址類別
       * @param String msg 錯誤訊息
       * */
      @Override
      public void httpError(String key, String msg)
      {
            // Mirrors the httpResult branches for network failures. The get_sdk_ad and
            // send_registrationId keys have no branch, so their failures are silent.
            if (key.equals("normal_login"))
            {
                  // Login and social-login failures add a prompt to log in again to the transport
                  // message.
                  String s = msg + "，並重新登入!";
                  c_error.setError(ConnectError.LOGIN_ERROR, s);
                  onCompleteListener.onError(c_error);
            }
            else if (key.equals("normal_signup"))
            {
                  c_error.setError(ConnectError.SIGN_UP_ERROR, msg);
                  onCompleteListener.onError(c_error);
            }
            else if (key.equals("free_signup"))
            {
                  c_error.setError(ConnectError.FREE_SIGN_UP_ERROR, msg);
                  onCompleteListener.onError(c_error);
            }
            else if (key.equals("fb_signup") || key.equals("gp_signup"))
            {
                  String s = msg + "，並重新登入!";
                  c_error.setError(ConnectError.FACEBOOK_ERROR, s);
                  onCompleteListener.onError(c_error);
            }
            else if (key.equals("open_trade"))
            {
                  // A network failure always leaves trading closed and is logged with the added
                  // note.
                  String result_msg = msg + "，故先關閉交易選項";
                  Log.e("C-U-Server --trade--", result_msg);
                  onCompleteListener.onOpenTrade(false);
            }
            else if (key.equals("get_activity_str"))
            {
                  // Only logged; the listener gets no call, the same as a failure code in
                  // httpResult.
                  Log.e("C-U-Server --activity--", msg);
            }
            else if (key.equals("fg_pwd"))
            {
                  onCompleteListener.onForgetPwdResult(msg);
            }
            else if (key.equals("cg_pwd"))
            {
                  // -1 and an empty hash match the defaults the result branch uses when parsing
                  // fails, so listeners handle both cases the same way.
                  onCompleteListener.onChangePwdResult(-1, msg, "");
            }
            else if (key.equals("cg_all_data"))
            {
                  onCompleteListener.onChangeAllDataResult(-1, msg, "");
            }
            else if (key.equals("cg_data"))
            {
                  onCompleteListener.onChangeDataResult(-1, msg);
            }
            else if (key.equals("tie_account"))
            {
                  onCompleteListener.onTieAccResult(-1, msg);
            }
            else if (key.equals("get_sdk_bg"))
            {
                  // -1 and an empty path tell the listener that no background image is available.
                  onCompleteListener.onGetSDKBg(-1, msg, "");
            }
            else if (key.equals("update_credits"))
            {
                  Log.e("C-U-Server --trade--", "無法連線SERVER，請稍後使用");
                  // The only place CONNECT_ERROR is used.
                  c_error.setError(ConnectError.CONNECT_ERROR, msg);
                  onCompleteListener.onError(c_error);
            }
            else if(key.equals("invite_friend"))
            {
                invitePageOnCompleteListener.showError(msg, "invite_friend");
            }
            else if(key.equals("send_invitation"))
            {
            	invitePageOnCompleteListener.showError(msg, "send_invitation");
            }
            else if(key.equals("send_reward"))
            {
            	invitePageOnCompleteListener.showError(msg, "send_reward");
            }
            else if(key.equals("send_like"))
            {
            	invitePageOnCompleteListener.showError(msg, "send_like");
            }
      }

      /**
       * @method traceMsg Ujet Call Back 除錯紀錄
       * @param String tag 紀錄地點
       * @param String msg 紀錄訊息
       * 
       * */
      protected void traceMsg(String tag, String msg)
      {
    	  // CONST.DEBUG can change at run time through the get_sdk_ad reply, so logging can switch
    	  // on or off between calls.
    	  if(CONST.DEBUG)
          {
              Log.d(tag, msg);
          }
      }
      
      /**
       * @method 獲取投遞大禮包內容
       * @param gameAccount 遊戲內用戶帳號
       * @param appId 遊戲編號
       */
      public void inviteFriend(String gameAccount, String appId)
      {
          // Values start as "", and any exception is caught, so an encoding failure still sends
          // the request with empty fields.
          String gameAccount64 = "", appId64 = "";
          String lang64 = "";
          
          try
          {
        	  gameAccount64 = Base64.encodeToString(gameAccount.getBytes("UTF-8"), Base64.DEFAULT);
        	  appId64 = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
        	  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
                    
          // The invite endpoint uses type=2 to fetch the page settings; the reply fills an
          // InviteBundle.
          data.setAll(this, "invite_friend", "http://www.api-host.example/loginApi/invite.php?" + 
        		  		"type=" + "2" +
        		  		"&account=" + gameAccount64 + 
        		  		"&appId=" + appId64 + 
        		  		"&lang=" + lang64);
          data.startRun();
      }
      
      /**  
       * @method 紀錄發送邀請名單
       * @param gameAccount 遊戲內用戶帳號
       * @param appId 遊戲編號
       * @param act_id 活動辨識碼
       * @param namelist 發送名單(JSON Object)
       * */
      public void sendInvitation(String gameAccount, String appId, String act_id, JSONObject namelist)
      {
    	  	  String gameAccount64 = "", appId64 = "", act_id64 = "",
    	  	  		str_namelist64 = "";
    	  	  String lang64 = "";
    	  	  
    	  	  try
    	  	  {
    	  		  gameAccount64 = Base64.encodeToString(gameAccount.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  appId64 = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  act_id64 = Base64.encodeToString(act_id.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  // The name list is serialized with toString and then Base64-encoded as one
    	  		  // value.
    	  		  str_namelist64 = Base64.encodeToString(namelist.toString().getBytes("UTF-8"), Base64.DEFAULT);
    	  		  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
    	  	  }
    	  	  catch(Exception e)
    	  	  {
    	  		  e.printStackTrace();
    	  	  }
    	  	          
        
    	  	  // type=1 records the invitations; the reply returns the updated invite_count.
    	  	  data.setAll(this, "send_invitation", "http://www.api-host.example/loginApi/invite.php?" + 
        		  		"type=" + "1" + 
        		  		"&account=" + gameAccount64 + 
        		  		"&appId=" + appId64 + 
        		  		"&act_id=" + act_id64 + 
        		  		"&namelist=" + str_namelist64 + 
        		  		"&lang=" + lang64);
    	  	  data.startRun();
      }
      
      /**
       * @method 紀錄贏得獎勵方法
       * @param gameAccount 遊戲內用戶帳號
       * @param appId 遊戲編號
       * @param act_id 活動辨識碼
       * @param reward 獎勵紀錄
       * */
      public void sendRewardRecord(String gameAccount, String appId, String act_id, String reward)
      {
    	  	  String gameAccount64 = "", appId64 = "", act_id64 = "",
    	  	  		reward64 = "";
    	      String lang64 = "";
    	      
    	      try
    	      {
    	    	  gameAccount64 = Base64.encodeToString(gameAccount.getBytes("UTF-8"), Base64.DEFAULT);
    	    	  appId64 = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
    	    	  act_id64 = Base64.encodeToString(act_id.getBytes("UTF-8"), Base64.DEFAULT);
    	    	  reward64 = Base64.encodeToString(reward.getBytes("UTF-8"), Base64.DEFAULT);
    	    	  lang64 = Base64.encodeToString(CONST.applicationLanguage.getBytes("UTF-8"), Base64.DEFAULT);
    	      }
    	      catch(Exception e)
    	      {
    	    	  e.printStackTrace();
    	      }
    	      
    	      // type=3 records the reward string as given by the caller, Base64-encoded.
    	      data.setAll(this, "send_reward", "http://www.api-host.example/loginApi/invite.php?" + 
    	    		  					"type=" + "3" + 
    	    		  					"&account=" + gameAccount64 + 
    	    		  					"&appId=" + appId64 + 
    	    		  					"&act_id=" + act_id64 + 
    	    		  					"&reward=" + reward64 + 
    	    		  					"&lang=" + lang64);
    	      data.startRun();
      }
      
      /**
       * @method 紀錄會員為遊戲用戶的fans page按讚
       * @param gameAccount 遊戲內用戶帳號
       * @param appId 遊戲編號
       * @param act_id 活動辨識碼
       * */
      public void sendPressLike(String gameAccount, String appId, String act_id)
      {
    	  String gameAccount64 = "", appId64 = "", act_id64 = "",
	  	  		 isLike64 = "";
    	  	  
    	  	  try
    	  	  {
    	  		  gameAccount64 = Base64.encodeToString(gameAccount.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  appId64 = Base64.encodeToString(appId.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  act_id64 = Base64.encodeToString(act_id.getBytes("UTF-8"), Base64.DEFAULT);
    	  		  // The like value is always "1"; no language parameter is sent with this request.
    	  		  isLike64 = Base64.encodeToString("1".getBytes("UTF-8"), Base64.DEFAULT);
    	  	  }
    	  	  catch(Exception e)
    	  	  {
    	  		  e.printStackTrace();
    	  	  }
    	  	          
        
    	  	  // type=4; see the send_like branch, which reports nothing on a reply.
    	  	  data.setAll(this, "send_like", "http://www.api-host.example/loginApi/invite.php?" + 
        		  		"type=" + "4" + 
	  		  			"&account=" + gameAccount64 + 
	  		  			"&appId=" + appId64 +
	  		  			"&act_id=" + act_id64 + 
	  		  			"&isLike=" + isLike64);
    	  	  data.startRun();
      }
      
      public void sendRegistrationId(String gameAccount, String appId, String registrationId)
      {
    	  // The platform API level as text, for example 19 becomes "19".
    	  String version = Integer.toString(Build.VERSION.SDK_INT);
    	  // All values are sent as plain text, and the parameters start right after
    	  // CONST.C2DM_SERVER_URL with no separator added here; a success reply marks the token as
    	  // registered in preferences.
    	  data.setAll(this, "send_registrationId", CONST.C2DM_SERVER_URL + 
    			  							"account=" + gameAccount + 
    			  							"&appid=" + appId + 
    			  							"&os=" + "android" + 
    			  							"&ver=" + version + 
    			  							"&token=" + registrationId + 
    			  							"&lang=" + CONST.applicationLanguage);
    	  data.startRun();
      }

      /**
       * 內部錯誤碼
       * LOGIN_ERROR=0; SIGN_UP_ERROR=1; FREE_SIGN_UP_ERROR=2;
       * FACEBOOK_ERROR=3; CONNECT_ERROR=4;
       * */
      public class ConnectError
      {
            /**
             * Error kinds passed to onError through getError; CONNECT_ERROR appears only for
             * update_credits network failures.
             */
            public static final int LOGIN_ERROR = 0;// 帳號LOGIN錯誤
            public static final int SIGN_UP_ERROR = 1;// 帳號SIGNUP錯誤
            public static final int FREE_SIGN_UP_ERROR = 2;//快速進入遊戲
            public static final int FACEBOOK_ERROR = 3;// facebook登入失敗
            public static final int CONNECT_ERROR = 4;// 網路等錯誤
            /**
             * Stays -1 until the first setError, and error_msg stays null until then.
             */
            private int not_stuts = -1;// 訊息狀態
            private String error_msg = null;// 訊息內容

            /**
             * Private, but the outer class can call it, as Java allows with inner classes; setting
             * both fields together keeps the code and message from the same failure.
             */
            private void setError(int error_index, String msg)
            {
                  not_stuts = error_index;
                  error_msg = msg;
            }

            /**
             * Returns one of the constants above, or -1 if no error has been recorded yet.
             */
            protected int getError()
            {
                  return not_stuts;
            }

            protected String getErrorMsg()
            {
                  return error_msg;
            }
      }
}
