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

	public WonCheckBox(Context paramContext) {
		super(paramContext);
		setBackgroundColor(0);
		int id;
		
		if (Build.VERSION.SDK_INT<=10) {
			id = Resources.getSystem().getIdentifier("btn_check", "drawable",
					"android");
		} else {
			TypedValue localTypedValue = new TypedValue();
			paramContext.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple,localTypedValue, true);
			id = localTypedValue.resourceId;
		}

		Drawable localDrawable = getResources().getDrawable(id);
		this.drawableHeight = localDrawable.getIntrinsicHeight();
		this.basePaddingLeft = getPaddingLeft();
		this.scalingDrawable = new ScalingDrawable(localDrawable, (byte) 0);
		setButtonDrawable(this.scalingDrawable);
	}

	private int basePaddingLeft;
	
	@Override
	public void setHeight(int height) {
		float scaleFactor = (float) height / this.drawableHeight;
		this.scalingDrawable.setScale(scaleFactor);
		
		setPadding((int) (scaleFactor * this.basePaddingLeft), 0, 0, 0);
		super.setHeight(height);
	}
}
