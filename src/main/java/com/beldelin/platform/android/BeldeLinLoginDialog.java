package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldelin.platform.android.common.JavaScriptInterface;

/**
 * Web page in a full-screen dialog: start/exit pages (file://), push pages and the web login.
 * The page answers through the JS bridge "js2java"; the result goes to the DialogListener once:
 * beldelinLogin(json) = 0 with the platform login answer, beldelinExit() = -11 (exit confirmed),
 * goBack()/beldelinClose()/back key = -1, load error = -2.
 */
public class BeldeLinLoginDialog extends Dialog {
	private static final String TAG = "com.beldelin.platform.android.BeldeLinLoginDialog";
	private WebView mWebView;
	private Context context;
	private String mUrl;
	private boolean web;
	private Beldelin.DialogListener mListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public BeldeLinLoginDialog(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.mUrl = url;
	}

	public void showDialog(Beldelin.DialogListener listener) {
		mListener = listener;
		show();
	}

	public void showWeb(Beldelin.DialogListener listener) {
		mListener = listener;
		web = true;
		show();
	}

	private void complete(final int code, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				BeldelinUtil.logd(TAG, "complete:" + code + ":" + msg);
				if (!isShowing())
					return;
				dismiss();
				if (mListener != null)
					mListener.onComplete(code, msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (web && mWebView.canGoBack())
			mWebView.goBack();
		else
			complete(-1, "back");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWebView = new WebView(getContext());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.addJavascriptInterface(new LoginJavaScriptInterface(), "js2java");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				complete(-2, description);
			}
		});
		mWebView.loadUrl(mUrl);
		setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final class LoginJavaScriptInterface extends JavaScriptInterface {
		LoginJavaScriptInterface() {
			super(context, BeldeLinLoginDialog.this, mWebView, mUrl);
		}

		@Override
		@JavascriptInterface
		public void goBack() {
			handler.post(new Runnable() {
				public void run() {
					if (mWebView.canGoBack())
						mWebView.goBack();
					else
						complete(-1, "goBack");
				}
			});
		}

		@Override
		@JavascriptInterface
		public void beldelinClose() {
			complete(-1, "close");
		}

		/** The exit page's "exit" button. */
		@JavascriptInterface
		public void beldelinExit() {
			completeFromPlatform(-11, "exit");
		}

		/** The web login page hands the platform login answer ({"retcode":0,"retmsg":…,"data":{…}}) as text. */
		@JavascriptInterface
		public void beldelinLogin(String json) {
			completeFromPlatform(0, json);
		}

		/** An answer counts only from the platform's own pages (under Beldelin.platformUrl) or the SDK's cached start/exit pages (file://). */
		private void completeFromPlatform(final int code, final String msg) {
			handler.post(new Runnable() {
				public void run() {
					String url = mWebView.getUrl();
					String platform = Beldelin.url("");
					if (url != null && (url.startsWith("file://") || (platform.length() > 0 && url.startsWith(platform))))
						complete(code, msg);
				}
			});
		}
	}
}
