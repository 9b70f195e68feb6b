/*
 * Serializable holder for a social-login user's profile fields, so it can travel in an Intent or
 * Bundle. The fields are protected, so only subclasses and code in this package read them
 * directly. getUserID is the only getter, and it turns a null id into an empty string.
 */
package com.lorbemex.login;

import java.io.Serializable;

public class BundleFBUser implements Serializable {

	private static final long serialVersionUID = -2106366591L;
	protected String	user_name;
	protected String	user_id;
	protected String	user_Birthday;
	protected String	user_FirstName;
	protected String	user_LastName;
	protected String	user_Email;
	protected String	user_link;
	protected String	user_MiddleName;
	protected String	user_Username;
	
	public void setUserID(String id){
		this.user_id = id;
	}
	public String getUserID(){
		return (user_id==null)?"":user_id;
	}
	public void setUserName(String name){
		this.user_name = name;
	}
	public void setUserBirthday(String birthday){
		this.user_Birthday = birthday;
	}
	public void setUserFirstName(String name){
		this.user_FirstName = name;
	}
	public void setUserLink(String link){
		this.user_link = link;
	}
	public void setUserMiddleName(String middle){
		this.user_MiddleName = middle;
	}
	public void setUserUserName(String username){
		this.user_Username = username;
	}
	public void setUserLastName(String last){
		this.user_LastName = last;
	}
	/**
	 * The email comes in as Object and is cast, so a non-String value throws ClassCastException;
	 * null is stored as null.
	 */
	public void setUserEmail(Object email){
		this.user_Email = (String)email;
	}
	
	
}
