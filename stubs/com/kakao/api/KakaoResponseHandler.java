// Stand-in for the Kakao SDK (com.kakao.api): only the members this project calls; not the vendor's code.
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
	public KakaoResponseHandler(Context context) {
	}

	public void onStart() {
	}

	public abstract void onComplete(int retCode, int retSubcode, JSONObject msg);

	public abstract void onError(int retCode, int retSubcode, JSONObject msg);
}
