package com.beldelin.platform.android.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.beldelin.platform.android.Beldelin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FBActivity$4 implements Request.Callback {
	private FBActivity activity;

	FBActivity$4(FBActivity fbactivity) {
		this.activity = fbactivity;
	}

	public final void onCompleted(Response response) {
		if (activity.isFinishing()) {
			return;
		}
		activity.finish();
		if (Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER != null) {
			if (response == null) {
				Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
						.onIOException(new IOException(
								"Request error,response is null"));
			} else if (response.getError() != null) {
				Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
						.onMalformedURLException(new MalformedURLException(
								response.getError() + ""));
			} else if (response.getGraphObject() != null
					&& response
							.getGraphObject().getInnerJSONObject() != null) {
				Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
						.onComplete(response.getGraphObject()
								.getInnerJSONObject().toString());
			} else {
				Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
						.onFileNotFoundException(new FileNotFoundException(
								"response data is null"));
			}
		}
	}
}
