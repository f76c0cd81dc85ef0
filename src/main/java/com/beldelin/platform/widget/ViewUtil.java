/*
 * Static helpers that turn dip into pixels and build text views and rounded, solid backgrounds
 * from plain colors and sizes.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtil {
	public static int dip2px(Context context,int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15 dip at density 1.5 gives (int)(22.5 + 0.5) = 23.
		return (int) (dip * scale + 0.5f);
	}

	public static GradientDrawable getGradientDrawable(int radius,int strokeWidth,int strokeColor,int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		// A radius or stroke width of zero or less leaves that feature off.
		if (radius > 0) {
			gradientDrawable.setCornerRadius(radius);
		}
		if (strokeWidth > 0) {
			gradientDrawable.setStroke(strokeWidth, strokeColor);
		}
		return gradientDrawable;
	}

	public static TextView getTextButton(Context context,CharSequence text,String textColor,int textSizeDip,int widthDip,int heightDip) {
		// The text is always white; the textColor argument sets the background fill instead.
		TextView txtButton = getTextView(context, text, "#ffffff", textSizeDip);
		txtButton.setGravity(Gravity.CENTER);
		
		// Values of zero or below pass through unchanged, so the WRAP_CONTENT and MATCH_PARENT
		// constants still work.
		int width = widthDip>0 ? dip2px(context, widthDip) : widthDip;
		int height = heightDip>0 ? dip2px(context, heightDip) : heightDip;
			
		txtButton.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setBackground(txtButton,dip2px(context,2), 0, 0, Color.parseColor(textColor));
		
		return txtButton;
	}

	public static TextView getTextView(Context context,CharSequence text,String textColor,int textSizeDip) {
		TextView txtTitle = new TextView(context);
		txtTitle.setText(text);
		txtTitle.setTextColor(Color.parseColor(textColor));
		// The size is set in pixels from density alone, so it does not follow the user's font
		// scale as sp would.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(context,textSizeDip));
		return txtTitle;
	}

	public static void setBackground(View view,int radius,int strokeWidth,int strokeColor,int color) {
		view.setBackgroundDrawable(getGradientDrawable(radius, strokeWidth, strokeColor, color));
	}
}
