package com.beldelin.platform.android.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

final class FBActivity$3 implements WebDialog.OnCompleteListener {
	private FBActivity activity;

	FBActivity$3(FBActivity fbactivity) {
		this.activity = fbactivity;
	}

	public final void onComplete(Bundle values, FacebookException error) {
		activity.errorCount = 0;
		if (error != null) {
			if (error instanceof FacebookOperationCanceledException
					|| error.toString().contains("4201")) {
				Toast.makeText(
						activity.getApplicationContext(),
						"Request cancelled",
						Toast.LENGTH_SHORT).show();
			} else {
				Session session = Session.getActiveSession();
				if (session != null && !session.isClosed()) {
					session.closeAndClearTokenInformation();
					activity.errorCount++;
				}
				Toast.makeText(activity.getApplicationContext(),
						"Network Error", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (values != null) {
				final String requestId = values
						.getString("request");
				if (requestId != null) {
					activity.errorCode = 0;
					activity.errorMessage = "Request sent.requestId:"
							+ requestId;
					Toast.makeText(
							activity.getApplicationContext(),
							"Request sent" + requestId,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							activity.getApplicationContext(),
							"Request cancelled",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (activity.errorCount == 1) {
			return;
		}
		activity.finish();
	}
}
