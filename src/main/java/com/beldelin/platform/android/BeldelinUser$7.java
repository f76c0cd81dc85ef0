package com.beldelin.platform.android;

import android.content.Context;

final class BeldelinUser$7
  implements Runnable
{

	public void run() {
		try {
			new BeldeLinLoginDialog(context, url).showWeb(null);
		} catch (Exception e) {
		}
	}

	private final Context context;
	private final String url;

	BeldelinUser$7(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}
}
