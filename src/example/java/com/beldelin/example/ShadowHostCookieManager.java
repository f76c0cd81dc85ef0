package com.beldelin.example;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's cookie store under Robolectric: as a real WebView's, it ignores a null cookie value (RoboCookieManager throws). One store an application. */
@Implements(CookieManager.class)
public class ShadowHostCookieManager {
	static Application app;
	static CookieManager cookies;

	@Implementation
	protected static CookieManager getInstance() {
		if (app != RuntimeEnvironment.getApplication()) {
			app = RuntimeEnvironment.getApplication();
			cookies = new RoboCookieManager() {
				@Override
				public void setCookie(String url, String value) {
					if (value != null) {
						super.setCookie(url, value);
					}
				}
			};
		}
		return cookies;
	}
}
