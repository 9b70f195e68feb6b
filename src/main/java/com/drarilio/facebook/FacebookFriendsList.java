/*
 * Holds one shared pair of friend lists that a login fills through clear() and the two add
 * methods, and that callers read back either as lists or as one comma-joined text built from each
 * profile's pipe-joined form. clear() must run before any add, because both fields start null and
 * adding to a null list throws.
 */
package com.drarilio.facebook;

import java.util.ArrayList;

/**
 * The signed-in user's friends: those who can be invited and those already invited (playing).
 * Both lists are null until a login loads them.
 */
public class FacebookFriendsList {
	
	private static FacebookFriendsList instance;
	private ArrayList<FacebookProfile> invitableFriendList;
	private ArrayList<FacebookProfile> invitedFriendList;
	
	/**
	 * Lazily creates the single instance, and is synchronized so two threads cannot each build
	 * their own.
	 */
	static public synchronized FacebookFriendsList getInstance(){
		if(instance==null)
			instance = new FacebookFriendsList();
		return instance;
	}
	
	/**
	 * Replaces both lists with new empty ones rather than emptying them, so a list handed out
	 * earlier by a getter keeps its old friends.
	 */
	public void clear(){
		invitableFriendList = new ArrayList<FacebookProfile>();
		invitedFriendList = new ArrayList<FacebookProfile>();
	}
	
	public void addInvitableFriendToList(FacebookProfile friend){
		invitableFriendList.add(friend);
	}
	
	public void addInvitedFriendToList(FacebookProfile friend){
		invitedFriendList.add(friend);
	}
	
	public ArrayList<FacebookProfile> getInvitableFriendList() {
		return invitableFriendList;
	}
	
	public ArrayList<FacebookProfile> getInvitedFriendList() {
		return invitedFriendList;
	}
	
	public String getStringFormatInvitableFriendList(){
		return getStringFormat(invitableFriendList);
	}
	
	public String getStringFormatInvitedFriendList(){
		return getStringFormat(invitedFriendList);
	}
	
	/**
	 * The friends as one text for Unity: each friend as FacebookProfile.getStringFormatProfile()
	 * gives it, joined by ","; "" for no friends.
	 */
	private String getStringFormat(ArrayList<FacebookProfile> list){
		StringBuilder text = new StringBuilder();
		// The null check in the loop condition makes a list not yet loaded give "" as well; for
		// example two friends give "id1|A|u1,id2|B|u2".
		for(int i=0;list!=null && i<list.size();i++){
			if(i>0)
				text.append(",");
			text.append(list.get(i).getStringFormatProfile());
		}
		return text.toString();
	}
	
}
