// Stand-in for the Kakao SDK (com.kakao.api): only the members this project calls; not the vendor's code.
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
	protected final Context context;

	public KakaoResponseHandler(Context context) {
		this.context = context;
	}

	public void onStart() {
	}

	public abstract void onComplete(int retCode, int retSubcode, JSONObject msg);

	public abstract void onError(int retCode, int retSubcode, JSONObject msg);
}
