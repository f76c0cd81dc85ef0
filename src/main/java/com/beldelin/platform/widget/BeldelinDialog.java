/*
 * Builds a full-screen dimmed dialog with a white 300 dip panel that holds three stacked slots:
 * title, content and a bottom button row. Every setter only posts a Message to a main-looper
 * Handler. The handler builds the panel on the first message, which the constructor queues. Later
 * messages fill, replace or hide a slot, or forward a button tap to its listener. The queue runs
 * in order, so slot updates always reach a built layout, but they take effect only after the
 * setter has returned. Buttons are kept in a SparseArray by their BUTTON_* constant, and the whole
 * row is rebuilt on each change.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldelinUtil;

import java.lang.ref.WeakReference;

public class BeldelinDialog extends Dialog implements DialogInterface {
	protected Context mContext;
	/**
	 * Slots 0, 1 and 2 hold the title, the content and the bottom row; they stay null until the
	 * -100 message is handled.
	 */
	protected LinearLayout []layout = new LinearLayout[3];
	/**
	 * Button views keyed by the DialogInterface BUTTON_* constant; setButton rebuilds the row from
	 * this map each time.
	 */
	protected SparseArray<TextView> array = new SparseArray<TextView>();
	protected BeldelinDialog dialog = this;

	public BeldelinDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mContext = context;
		// Queues the layout build ahead of any setter message, so the slots exist by the time
		// those messages are handled.
		mHandler.sendEmptyMessage(-100);
	}
	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Created after the dialog field is assigned, so it refers to this dialog; it is passed to
		// listeners as their DialogInterface.
		private WeakReference<DialogInterface> dialogRef = new WeakReference<DialogInterface>(dialog);
		
		@Override
		public final void handleMessage(Message msg) {
			BeldelinUtil.logd("BeldelinDialog", "handleMessage:"+msg);
			switch (msg.what) {
				case 0:
				case 1:
				case 2:
					// A non-null view replaces the slot's content and shows the slot; a null view
					// hides the slot.
					if(layout[msg.what]!=null && msg.obj!=null) {
						View view = (View)msg.obj;
						layout[msg.what].removeAllViews();
						layout[msg.what].addView(view);
						layout[msg.what].setVisibility(View.VISIBLE);
					} else
					if(layout[msg.what]!=null) {
						layout[msg.what].setVisibility(View.GONE);
					}
					break;
				// The BUTTON_* constants are negative, so they never clash with slot indexes 0 to
				// 2 or with -100.
				case BUTTON_NEUTRAL:
				case BUTTON_NEGATIVE:
				case BUTTON_POSITIVE:
					if(msg.obj!=null) {
						((DialogInterface.OnClickListener)msg.obj).onClick(dialogRef.get(), msg.what);
					}
					break;
				case -100:
					RelativeLayout relativeLayout = new RelativeLayout(mContext);
					relativeLayout.setGravity(Gravity.CENTER);
					relativeLayout.setBackgroundColor(Color.BLACK);
					relativeLayout.getBackground().setAlpha(40);
					// Calls the two-argument overload, which is not overridden, so it sets the
					// window content; the one-argument setContentView here only fills slot 1.
					dialog.setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
			        LinearLayout linearLayout = new LinearLayout(mContext);
			        linearLayout.setOrientation(LinearLayout.VERTICAL);
			        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
			        linearLayout.setPadding(
			        		ViewUtil.dip2px(mContext, 15), 
			        		ViewUtil.dip2px(mContext, 12), 
			        		ViewUtil.dip2px(mContext, 15), 
			        		0);
			        ViewUtil.setBackground(linearLayout, ViewUtil.dip2px(mContext, 3), 0, 0, Color.WHITE);
			        relativeLayout.addView(linearLayout);
			        
			        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			        		ViewGroup.LayoutParams.MATCH_PARENT,
			        		ViewGroup.LayoutParams.WRAP_CONTENT);
			        
			        // All three slots start hidden, in title, content, bottom order, each with 12
			        // dip below it.
			        for (int i=0; i<layout.length; i++) {
			        	layout[i] = new LinearLayout(mContext);
			        	layout[i].setLayoutParams(params);
			        	layout[i].setGravity(Gravity.CENTER);
			        	layout[i].setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 12));
			        	layout[i].setVisibility(View.GONE);
			        	
			        	linearLayout.addView(layout[i]);
					}
					break;
				default:
					break;
			}
			
		};
	};
	
	@Override
	public void setTitle(CharSequence title) {
		setTitleView(ViewUtil.getTextView(mContext, title, "#567ea8", 24));
	}
	
	public void setTitleView(View view) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void setContentView(View view) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}
	
	public void setMessage(CharSequence message) {
		setContentView(ViewUtil.getTextView(mContext, message, "#537fa8", 18));
	}
	
	public void setBottomView(View view) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}
	
	public void setPositiveButton(CharSequence text, OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, listener);
	}
	
	public void setNeutralButton(CharSequence text, OnClickListener listener) {
		setButton(BUTTON_NEUTRAL, text, listener);
	}
	
	public void setNegativeButton(CharSequence text, OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
	}

	protected void setButton(final int which, CharSequence text, final OnClickListener listener) {
		if (TextUtils.isEmpty(text)) {
			array.remove(which);
		} else {
			TextView textView = ViewUtil.getTextButton(mContext, text, "#5d86b1", 18, ViewGroup.LayoutParams.WRAP_CONTENT, 42);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Ignores repeat taps on this view; the listener call is queued, so it runs
					// after the dismiss below.
					v.setClickable(false);
					Message msg = new Message();
					msg.what = which;
					msg.obj = listener;
					mHandler.sendMessage(msg);
					dialog.dismiss();
				}
			});
			array.put(which, textView);
		}
		
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int size = array.size();
		// Buttons share 280 dip less 10 dip per button; two buttons get (280-20)/2 = 130 dip each,
		// and with one 10 dip gap they fill the 270 dip inside the panel padding.
		int width = size>0 ? (280-size*10)/size : 90;
		width = ViewUtil.dip2px(mContext, width);
		
		// Fixes the left-to-right order as positive, neutral, negative.
		int []whichList = new int[]{BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE};
		int singleButton = 0;
		
		for (int id : whichList) {
			if (array.get(id)==null) {
				continue;
			}
			
			singleButton++;
			array.get(id).setWidth(width);
			
			// Only buttons after the first get a left gap; the cast holds because getTextButton
			// gives LinearLayout.LayoutParams.
			if (singleButton>1) {
				((LinearLayout.LayoutParams)array.get(id).getLayoutParams()).leftMargin = ViewUtil.dip2px(mContext, 10);
			}
			// A view can have only one parent, so it is detached from the previous row before it
			// is added to the new one.
			if (array.get(id).getParent()!=null) {
				((LinearLayout)array.get(id).getParent()).removeAllViews();
			}
			linearLayout.addView(array.get(id));
		}
		
		// The new row replaces the old one in slot 2; a row with no buttons still leaves the slot
		// visible.
		setBottomView(linearLayout);
	}
}
