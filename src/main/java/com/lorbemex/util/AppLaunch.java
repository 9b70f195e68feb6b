package com.lorbemex.util;

import android.content.Context;
import android.util.Log;

import com.lorbemex.login.CONST;

public class AppLaunch
{

	Context context;

	/**
	 * Only logs when debugging is on; it has no other effect.
	 */
	public static void activateApp(Context context)
    {
		if(CONST.DEBUG)
			Log.i("AppLaunch", "call AppLaunch.activateApp");

	}
}
