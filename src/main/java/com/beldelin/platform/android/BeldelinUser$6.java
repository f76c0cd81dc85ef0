package com.beldelin.platform.android;

import android.content.Context;

final class BeldelinUser$6
  implements Runnable
{

	public void run() {
		try {
			new BeldeLinLoginDialog(context, url).showDialog(null);
		} catch (Exception e) {
		}
	}

	private final Context context;
	private final String url;

	BeldelinUser$6(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}
}
