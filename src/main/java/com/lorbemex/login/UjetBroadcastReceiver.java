/*
 * On each broadcast it logs the message extra when CONST.DEBUG is set, then dismisses the dialog
 * UjetLoginActivity keeps in a static field; the null and isShowing checks make an early or
 * repeated broadcast do nothing.
 */
package com.lorbemex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives CONST.DISPLAY_MESSAGE_ACTION, sent once push registration has answered, and closes the
 * login screen's registering dialog.
 */
public class UjetBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if( CONST.DEBUG )
			Log.d("UjetBroadcastReceiver", "message = " + intent.getStringExtra(CONST.EXTRA_MESSAGE));
		if( UjetLoginActivity.registerDialog != null && UjetLoginActivity.registerDialog.isShowing() )
			UjetLoginActivity.registerDialog.dismiss();
	}
}
