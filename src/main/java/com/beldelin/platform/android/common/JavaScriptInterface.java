package com.beldelin.platform.android.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
	private Dialog dialog;
	private WebView webView;

	public JavaScriptInterface(Context context, Dialog dialog, WebView webView, String url) {
		this.dialog = dialog;
		this.webView = webView;
	}

	/** Runs on the UI thread: the bridge calls it on its own thread, where WebView methods throw. */
	@JavascriptInterface
	public void goBack() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (webView != null && webView.canGoBack())
					webView.goBack();
				else
					dialog.dismiss();
			}
		});
	}

	@JavascriptInterface
	public void beldelinClose() {
		dialog.dismiss();
	}
}
