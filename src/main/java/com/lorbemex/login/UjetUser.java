/*
 * Keeps the signed-in account in a local USER table through DBData and offers a decoded snapshot
 * of it as User. myData and user are static, so building another UjetUser replaces them for all
 * callers; insertUserData, updataUserData and updateUserCredits rebuild user from the table after
 * writing, so getUser reflects the stored row. Columns are read by index: 0 id, 1 account, 2
 * password, 3 credits, 4 Facebook flag, 6 session id, 7 Google+ flag, most of them Base64 text.
 * LogOut removes the local row and also signs out of Facebook and the Google+ client.
 */
package com.lorbemex.login;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UjetUser
{
	static private DBData myData;
	static private User user;

	/**
	 * Assigning through this still sets the static fields shared by every instance.
	 */
	protected UjetUser(DBData myData)
	{
		this.myData=myData;
		this.user=new User(myData);

	}

	protected boolean isHaveUserData()
	{
		return myData.isHaveData(DBData.TABLE_USER);
	}


	/**
	 * Returns "" when no row exists.
	 */
	protected String getBase64Account()
	{
		String account="";
		Cursor cur=myData.selectUSERTable();
		if(cur.getCount()!=0)
		{
			cur.moveToFirst();
			account=cur.getString(1);
		}
		cur.close();
		return account;
	}

	/**
	 * Expects at least one row, since it moves to the first row without checking the count;
	 * isHaveUserData tells whether one exists.
	 */
	protected String getBase64Pwd()
	{
		String pwd;
		Cursor cur=myData.selectUSERTable();
		cur.moveToFirst();
		pwd=cur.getString(2);
		cur.close();
		return pwd;
	}

	/**
	 * True only when column 4 decodes to exactly "1"; any other text, or a failed decode leaving
	 * "", gives false.
	 */
	protected boolean isFacebookAccount()
	{
		Cursor cur=myData.selectUSERTable();
		cur.moveToFirst();
		String isFBaccount="";
		String isFBaccount64=cur.getString(4);
		cur.close();

		try {
			isFBaccount = new String(Base64.decode(isFBaccount64, Base64.DEFAULT),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return isFBaccount.equals("1") ? true:false;
	}

    /**
     * Same rule as isFacebookAccount, applied to column 7.
     */
    protected boolean isGPlusAccount()
    {
        Cursor cur=myData.selectUSERTable();
        cur.moveToFirst();
        String isGPaccount="";
        String isGPaccount64=cur.getString(7);
        cur.close();

        try {
            isGPaccount = new String(Base64.decode(isGPaccount64, Base64.DEFAULT),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return isGPaccount.equals("1") ? true:false;
    }

	/**
	 * Local state goes first: the login flag and the stored row are cleared before the remote
	 * sign-outs. The Facebook SDK is initialized if needed before LoginManager is used. The
	 * Google+ client clears its default account, disconnects and connects again without one.
	 */
	public void LogOut(Context context){

        Utilities.setAnalysis(context, "Android SDK", "按下按鈕", "儲值", null);

		CONST.isLogin=false;
		deleteUserData();
		//登出FB
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(context);
		}
			if(LoginManager.getInstance()!=null){
				LoginManager.getInstance().logOut();
			}

        //登出GP
        if (CONST.mPlusClient.isConnected()) {
            CONST.mPlusClient.clearDefaultAccount();
            CONST.mPlusClient.disconnect();
            CONST.mPlusClient.connect();
        }

	}

	/**
	 * Returns true whenever user is not null, even if parsing fails; then the unparsed fields stay
	 * "" and are written anyway. Only the id is Base64-decoded before storing; account, credits
	 * and flags are stored as received. A stored row with the same id is updated; otherwise the
	 * stored row is deleted and a new one inserted.
	 */
	protected boolean insertUserData(JSONObject user,String pwd64,String sessionID,boolean isLogin)
	{
		boolean isInsert=false;
		if(user!=null)
		{
			String userID = "",userName = "",userCredits = "",isFacebook = "",isLoginFlag = "",gplus="";
			if(isLogin==true)
			{
				isLoginFlag="YES";
			}
			else
			{
				isLoginFlag="NO";
			}
			try
			{
				userID=new String(Base64.decode(user.getString("id"), Base64.DEFAULT),"UTF-8");
				userName=user.getString("account");
				userCredits=user.getString("credits");
				isFacebook= user.getString("isFBaccount");
                gplus = user.getString("isGPlusAccount");
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			if(myData.isHaveData(DBData.TABLE_USER))
			{
				Log.d("Trace","------------");
				Cursor cur=myData.selectUSERTable();
				cur.moveToFirst();
				for(int i=0;i<cur.getCount();i++)
				{
					if(userID.equals(cur.getString(0)))
					{
						updataUserData(userID,userName,pwd64,userCredits,isFacebook,isLoginFlag,sessionID,gplus);

					}
					else
					{
						deleteUserData();
						myData.insertUSERTable(userID, userName, pwd64, userCredits,isFacebook,isLoginFlag,sessionID,gplus);
					}
				}
				cur.close();
			}
			else
			{

				Log.d("Trace","12321312312312");
				myData.insertUSERTable(userID, userName, pwd64, userCredits,isFacebook,isLoginFlag,sessionID,gplus);
			}
			// Rebuilding here makes getUser return the row just written.
			this.user=new User(myData);
			isInsert=true;
		}
		return isInsert;
	}

	/**
	 * Removes only the first row, found by its column 0 id; an empty table is left as is.
	 */
	protected void deleteUserData()
	{
		Cursor cur=myData.selectUSERTable();
		if(cur.getCount()>0)
		{
			cur.moveToFirst();
			String _id=cur.getString(0);
			myData.deleteUSERTable(_id);
		}
		cur.close();
	}

	/**
	 * _id is passed both as the key and as the new id value, so the row keeps its id.
	 */
	protected void updataUserData(String _id,String username,String pwd64,String credits,String isFacebook,String isLogin,String session_id,String isGPlusAccount)
	{
		myData.updateUSERTable(_id, _id, username, pwd64, credits,isFacebook,isLogin,session_id,isGPlusAccount);
		user=new User(myData);
	}

	/**
	 * Credits are stored as received, since User decodes column 3 from Base64. A parse failure
	 * leaves userID "", so the update is keyed on an empty id.
	 */
	protected void updateUserCredits(JSONObject user)
	{
		String userID="",userCredits="";
		try
		{
			userID=new String(Base64.decode(user.getString("id"), Base64.DEFAULT),"UTF-8");
			userCredits=user.getString("credits");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		myData.updateUSERTable_Credits(userID, userCredits);
		UjetUser.user=new User(myData);
	}

	/**
	 * If the table was empty at the last rebuild, fields keep defaults: UserId 0, UserName null,
	 * UserCredits 0.
	 */
	public User getUser()
	{
		return user;
	}

	/**
	 * A snapshot read once when built; later table writes show only in a newly built User.
	 */
	public class User
	{
		public int UserId;
		public String UserName;
		public int UserCredits;
		public boolean isFacebook;
		public String session_id;
		private Cursor cur;
		private User(DBData Data)
		{
			cur=Data.selectUSERTable();
			if(cur.getCount()!=0)
			{
				cur.moveToFirst();
				try
				{
					// Column 0 is parsed as a decimal integer; only UnsupportedEncodingException
					// is caught here, so a NumberFormatException from this parse or the credits
					// parse leaves the constructor.
					this.UserId=Integer.valueOf(cur.getString(0));
					this.UserName=new String(Base64.decode(cur.getString(1), Base64.DEFAULT),"UTF-8");
					String credits_temp=new String(Base64.decode(cur.getString(3), Base64.DEFAULT),"UTF-8");
					// Example: column 3 decoding to "120" gives UserCredits 120.
					this.UserCredits=Integer.valueOf(credits_temp);
					this.isFacebook= new String(Base64.decode(cur.getString(4), Base64.DEFAULT),"UTF-8").equals("1") ? true:false;
					// The session id is stored as plain text, so it is read without decoding.
					this.session_id= cur.getString(6);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			cur.close();
		}
	}
}
