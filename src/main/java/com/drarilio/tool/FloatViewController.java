/*
 * Keeps the single button in a static field. createFloatView first removes any existing button,
 * then adds a new ImageView to the activity's content, placed by margins taken from the bundle.
 * Visibility changes and removal act on that field and do nothing while it is null.
 */
package com.drarilio.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorbemex.login.Utilities;

/**
 * The floating button over the game's screen. createFloatView puts it at initX/initY of the info
 * bundle; one button stands at a time.
 */
public class FloatViewController
{
	private static ImageView floatView;

	public static void createFloatView(Activity activity, Bundle info)
	{
		dimissFloatView(activity);

		floatView = new ImageView(activity);
		floatView.setImageResource(Utilities.getDrawableID(activity, "float_view_button"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A missing initX or initY reads as 0, so the button starts at that edge.
		params.leftMargin = info.getInt("initX");
		params.topMargin = info.getInt("initY");
		activity.addContentView(floatView, params);
	}

	public static void setFloatViewVisable(boolean isVisable)
	{
		if (floatView != null)
		{
			floatView.setVisibility(isVisable ? View.VISIBLE : View.GONE);
		}
	}

	public static void dimissFloatView(Activity activity)
	{
		if (floatView != null)
		{
			((ViewGroup) floatView.getParent()).removeView(floatView);
			// Clearing the field lets a later create start fresh and turns the other methods into
			// no-ops.
			floatView = null;
		}
	}

	/**
	 * An answer under the button's request code (BridgeActivity hands those here): the button shows again.
	 */
	public static void handleProcess(int requestCode, int resultCode, Intent data)
	{
		// The request code, result and data are not read; any answer simply shows the button
		// again.
		setFloatViewVisable(true);
	}
}
