/*
 * Splits the code at '_' into language and country, e.g. "zh_TW" gives Locale("zh", "TW") and "en"
 * gives Locale("en"). It then makes that locale the JVM default and sets it on the activity's
 * resources.
 */
package com.drarilio.tool;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorbemex.login.CONST;

import java.util.Locale;

/**
 * Sets the SDK's language: CONST.applicationLanguage, sent to the servers, and the locale of the
 * resources, which the login screen reads its language from.
 */
public class Language
{
	/**
	 * @param language
	 *            語系, 如 "zh_TW", "zh_CN", "en"
	 */
	public static void setLaguage(Activity activity, String language)
	{
		CONST.applicationLanguage = language;

		String[] part = language.split("_");
		Locale locale = part.length > 1 ? new Locale(part[0], part[1]) : new Locale(part[0]);
		Locale.setDefault(locale);
		Resources resources = activity.getResources();
		Configuration conf = resources.getConfiguration();
		conf.setLocale(locale);
		resources.updateConfiguration(conf, resources.getDisplayMetrics());
	}
}
