/*
 * Holds one person's identifier, name and picture URL and renders them as the pipe-joined text
 * that FacebookFriendsList joins with commas. The shared instance is filled by a login, and friend
 * entries are other instances added to FacebookFriendsList.
 */
package com.drarilio.facebook;

/**
 * One Facebook person: the signed-in user (the shared instance) or a friend (a plain instance).
 * Fields are "" until set.
 */
public class FacebookProfile {
	
	private static FacebookProfile instance;
	private String userIdentifier = "";
	private String userName = "";
	private String pictureUrl = "";
	
	static public synchronized FacebookProfile getInstance(){
		if(instance==null)
			instance = new FacebookProfile();
		return instance;
	}
	
	public String getUserIdentifier() {
		return userIdentifier;
	}
	
	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getPictureUrl() {
		return pictureUrl;
	}
	
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	/**
	 * The profile as one text for Unity: identifier, name and picture URL joined by "|".
	 */
	public String getStringFormatProfile(){
		// Fields are joined without escaping, so a name such as "A|B" gives "id|A|B|url" and
		// shifts the fields for whoever splits it.
		return userIdentifier + "|" + userName + "|" + pictureUrl;
	}
	
}
