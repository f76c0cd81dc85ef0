// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.ui.widget;

import android.app.Activity;

public class ToolBar {
	public ToolBar(Activity activity, int position) {
	}

	public void show() {
	}

	public void hide() {
	}

	public void recycle() {
	}

	public void setCustomViewVisibility(int visibility) {
	}
}
