// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk.ui.view;

import android.app.Activity;

import com.zeyu.sdk.ZeyuSDKAccountSwitchListener;

/** The floating tool bar; shows nothing. */
public class ToolBar {
	public ToolBar(Activity activity, int position) {
	}

	public void setZeyuSDKAccountSwitchListener(ZeyuSDKAccountSwitchListener listener) {
	}

	public void show() {
	}

	public void recycle() {
	}
}
