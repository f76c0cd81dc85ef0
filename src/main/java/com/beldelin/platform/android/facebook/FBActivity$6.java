package com.beldelin.platform.android.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.beldelin.platform.android.Beldelin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FBActivity$6 implements Request.Callback {
	private FBActivity activity;

	FBActivity$6(FBActivity fbactivity) {
		this.activity = fbactivity;
	}

	public final void onCompleted(Response response) {
		if (activity.isFinishing()) {
			return;
		}
		activity.finish();
		if (Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE != null) {
			if (response == null) {
				Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE
						.onIOException(new IOException(
								"Request error,response is null"));
			} else if (response.getError() != null) {
				Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE
						.onMalformedURLException(new MalformedURLException(
								response.getError() + ""));
			} else if (response.getGraphObject() != null
					&& response
							.getGraphObject().getInnerJSONObject() != null) {
				Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE
						.onComplete(response.getGraphObject()
								.getInnerJSONObject().toString());
			} else {
				Beldelin.fACEBOOK_GET_FRIENDS_BY_NAMEPIRFIX_LISTENE
						.onFileNotFoundException(new FileNotFoundException(
								"response data is null"));
			}
		}
	}
}
