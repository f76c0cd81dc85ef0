package com.beldelin.platform.android.common;

import android.app.Dialog;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
	private Dialog dialog;
	private WebView webView;

	public JavaScriptInterface(Context context, Dialog dialog, WebView webView, String url) {
		this.dialog = dialog;
		this.webView = webView;
	}

	@JavascriptInterface
	public void goBack() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			dialog.dismiss();
	}

	@JavascriptInterface
	public void beldelinClose() {
		dialog.dismiss();
	}
}
