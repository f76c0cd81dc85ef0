/*
 * Wraps one drawable in a single-layer LayerDrawable that reports its intrinsic width and height
 * multiplied by a scale factor, so a view that sizes itself from those values draws it larger or
 * smaller.
 */
package com.beldelin.platform.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ScalingDrawable extends LayerDrawable {
	private float scaleX;
	private float scaleY;

	ScalingDrawable(Drawable drawable) {
		super(new Drawable[] { drawable });
		setScale(1.0F, 1.0F);
	}

	private void setScale(float x, float y) {
		this.scaleX = x;
		this.scaleY = y;
	}

	@Override
	public int getIntrinsicHeight() {
		// The result is truncated: a height of 32 px at scale 1.5 gives 48.
		return (int) (super.getIntrinsicHeight() * this.scaleY);
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (super.getIntrinsicWidth() * this.scaleX);
	}

	final void setScale(float scale) {
		setScale(scale, scale);
	}
}
