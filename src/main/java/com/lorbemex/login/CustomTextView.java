/*
 * Sizes text from a target line height in pixels, converting through the density given at
 * construction.
 */
package com.lorbemex.login;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size is set from the pixel height its line must fit.
 */
public class CustomTextView extends TextView {
	private float density;

	public CustomTextView(Context context, float density) {
		super(context);
		this.density = density;
	}

	/**
	 * Sets the largest text size at which a line of text fits height pixels; the caller sets the
	 * text itself. A line's height does not depend on which characters it holds.
	 */
	public void setViewSizeForHeight(String text, int height) {
		// A copy of the paint is measured, so the view's own paint keeps its size.
		Paint paint = new Paint(getPaint());
		paint.setTextSize(100);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.bottom - fm.top;
		// Size scales linearly with line height: a line of 117 px at size 100 with a target of 60
		// gives 60 * 100 / 117, about 51.3 px. A non-positive line height falls back to the target
		// itself.
		float size = lineHeight > 0 ? height * 100 / lineHeight : height;
		// Pixels are divided by density to give dip, which the screen scales back to pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, size / density);
	}
}
