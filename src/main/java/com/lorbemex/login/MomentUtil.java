/*
 * A public final array: the reference is fixed, but any caller can still overwrite its two
 * entries.
 */
package com.lorbemex.login;

/**
 * Google+ app activity types the login screen asks the PlusClient for.
 */
public class MomentUtil {
	public static final String[] ACTIONS = {
		"http://schemas.google.com/AddActivity",
		"http://schemas.google.com/BuyActivity"
	};
}
