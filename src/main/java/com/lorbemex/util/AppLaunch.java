/*
 * Forwards level, custom and purchase events to Utilities.setAnalysis, each under a fixed
 * category, through a lazily created single instance.
 */
package com.lorbemex.util;

import android.content.Context;
import android.util.Log;

import com.lorbemex.login.CONST;
import com.lorbemex.login.Utilities;

import java.util.Map;

public class AppLaunch
{

	Context context;

	private static AppLaunch instance;

	/**
	 * The context argument is not used; synchronization keeps concurrent first calls to one
	 * instance.
	 */
	public static synchronized AppLaunch getInstance(Context context)
	{
		if(instance==null)
			instance=new AppLaunch();
		return instance;
	}

	/**
	 * Only logs, and only when CONST.DEBUG is true.
	 */
	public static void activateApp(Context context)
    {
		if(CONST.DEBUG)
			Log.i("AppLaunch", "call AppLaunch.activateApp");

	}

	public void trackLevelEvent(Context context, int level, String label)
	{
		Utilities.setAnalysis(context, "Level", String.valueOf(level), label, null);
	}

	/**
	 * The label names the event; without one the parameters do.
	 */
	public void trackCustomEvent(Context context, String eventName, Map<String, Object> params, String label)
	{
		// Example: a null label with params {score=5} sends "{score=5}"; null params and null
		// label send "null".
		Utilities.setAnalysis(context, "Custom", eventName, label != null ? label : String.valueOf(params), null);
	}

	public void trackPurchase(Context context, String productID, String price, String currencyCode)
	{
		// The label joins price and currency with a space, e.g. "0.99 USD".
		Utilities.setAnalysis(context, "Purchase", productID, price + " " + currencyCode, null);
	}
}
