/*
 * The constructor hands the theme to ProgressDialog and turns on indeterminate mode, so no
 * percentage or bar progress is ever shown.
 */
package com.lorbemex.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog drawn in the given theme (the callers pass the "CommProgressDialog"
 * style), with an optional message.
 */
public class CustomProgressDialog extends ProgressDialog
{
    public CustomProgressDialog(Context context, int theme)
    {
        super(context, theme);
        setIndeterminate(true);
    }
}
