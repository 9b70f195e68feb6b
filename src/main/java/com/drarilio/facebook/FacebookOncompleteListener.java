/*
 * Four outcomes of one Facebook action; on a share's success the Bundle holds the post id.
 */
package com.drarilio.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;

/**
 * The outcome of a Facebook login, invitation or share.
 */
public interface FacebookOncompleteListener {
	
	void onSuccess(Bundle value);
	
	void onFail();
	
	void onException(FacebookException error);
	
	void onCancel();
	
}
