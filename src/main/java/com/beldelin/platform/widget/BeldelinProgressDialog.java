/*
 * Shows a small dark rounded box with a spinner and an optional white message, centered on a
 * full-screen black layer at alpha 40 of 255. The views are built in onCreate, so none of them
 * exist until the dialog is first shown.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BeldelinProgressDialog extends Dialog {

	private String msg;

	public BeldelinProgressDialog(Context context,String msg) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.msg=msg;
	}
	/**
	 * Converts dip to pixels using the screen density and rounds to the nearest pixel; at density
	 * 2, 5 dip gives 10 px.
	 */
	private int dip2px(int dip){
		return (int) (dip*getContext().getResources().getDisplayMetrics().density+0.5f);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Must come before the setContentView below, because a window feature has to be requested
		// before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.setBackgroundColor(Color.BLACK);
		relativeLayout.getBackground().setAlpha(40);
		
		setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Adds 5 dip of padding on every side around the spinner and the message.
		linearLayout.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
		GradientDrawable bg=new GradientDrawable();
        bg.setColor(Color.parseColor("#424242"));
        bg.setCornerRadius(dip2px(6));
        linearLayout.setBackgroundDrawable(bg);
        ProgressBar progress=new ProgressBar(getContext());
        @SuppressWarnings("deprecation")
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
        progress.setLayoutParams(layoutParams);
        linearLayout.addView(progress);
        
        // Only an empty string leaves out the text; a null message still adds a text view, which
        // shows nothing.
        if (!"".equals(msg)) {
        	 TextView mTvMsg=new TextView(getContext());
        	 mTvMsg.setText(msg);
        	 mTvMsg.setHeight(dip2px(24));
        	 // Sets the size in scaled pixels, the default unit for TextView.
        	 mTvMsg.setTextSize(14);
        	 mTvMsg.setGravity(Gravity.CENTER);
        	 // The left padding spaces the text away from the spinner.
        	 mTvMsg.setPadding(dip2px(5),0,0, 0);
        	 mTvMsg.setTextColor(Color.WHITE);
        	 linearLayout.addView(mTvMsg);
        }
       
        relativeLayout.addView(linearLayout);
	}

	
}
