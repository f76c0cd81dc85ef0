/*
 * A check box whose box image is scaled to the height passed to setHeight. It wraps the platform
 * check drawable in a ScalingDrawable and scales the left padding by the same factor.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.CheckBox;

public class WonCheckBox extends CheckBox {
	private int drawableHeight;
	private ScalingDrawable scalingDrawable;

	public WonCheckBox(Context context) {
		super(context);
		// Makes the view background transparent.
		setBackgroundColor(0);
		int id;
		
		// Up to API 10 the drawable is looked up by name in the system resources; later versions
		// take it from the theme's multiple-choice indicator attribute.
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1) {
			id = Resources.getSystem().getIdentifier("btn_check", "drawable",
					"android");
		} else {
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple,typedValue, true);
			id = typedValue.resourceId;
		}

		Drawable drawable = getResources().getDrawable(id);
		// The unscaled height and left padding are stored as the base for every later setHeight
		// call.
		this.drawableHeight = drawable.getIntrinsicHeight();
		this.basePaddingLeft = getPaddingLeft();
		this.scalingDrawable = new ScalingDrawable(drawable);
		setButtonDrawable(this.scalingDrawable);
	}

	private int basePaddingLeft;
	
	@Override
	public void setHeight(int height) {
		// A 32 px drawable with a height of 48 gives a factor of 1.5, so both the drawable and the
		// left padding grow by half.
		float scaleFactor = (float) height / this.drawableHeight;
		this.scalingDrawable.setScale(scaleFactor);
		
		setPadding((int) (scaleFactor * this.basePaddingLeft), 0, 0, 0);
		super.setHeight(height);
	}
}
