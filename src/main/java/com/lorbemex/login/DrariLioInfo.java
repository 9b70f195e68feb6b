/*
 * A lazily created singleton that DrarilioLogin fills through setApp and setLogin and that other
 * SDK code reads, such as ConnectEngine for the user id. Text fields start empty and the user
 * starts null until a login.
 */
package com.lorbemex.login;

/**
 * What the login screen learnt, for the rest of the SDK: the app's name and id, and the logged-in
 * user with its session and login channel.
 */
public class DrariLioInfo {
	private static DrariLioInfo instance;

	private String appName = "";
	private String appId = "";
	private String session = "";
	private String loginType = "";
	/**
	 * Null until setLogin runs, which getUserID allows for.
	 */
	private UjetUser.User user;

	public static synchronized DrariLioInfo getInstance() {
		if( instance == null )
			instance = new DrariLioInfo();
		return instance;
	}

	public void setApp(String appName, String appId) {
		this.appName = appName;
		this.appId = appId;
	}

	/** Keeps the user, its session and the channel it logged in through. */
	public void setLogin(UjetUser.User user, String session, String loginType) {
		this.user = user;
		this.session = session;
		this.loginType = loginType;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppId() {
		return appId;
	}

	public String getSession() {
		return session;
	}

	public String getLoginType() {
		return loginType;
	}

	public UjetUser.User getUser() {
		return user;
	}

	public String getUserID() {
		// With no login yet this gives "" instead of throwing; a UserId of 42 gives "42".
		return user == null ? "" : String.valueOf(user.UserId);
	}
}
