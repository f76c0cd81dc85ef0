package com.beldelin.platform.android.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

final class FBActivity$2 implements WebDialog.OnCompleteListener {
	private FBActivity activity;

	FBActivity$2(FBActivity fbactivity) {
		this.activity = fbactivity;
	}

	public final void onComplete(Bundle values, FacebookException error) {
		activity.errorCount = 0;
		if (error == null) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				activity.errorCode = 0;
				activity.errorMessage = "Publish success.postId:"
						+ postId;
				Toast.makeText(activity, "Publish success",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						"Publish cancelled", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			Toast.makeText(activity.getApplicationContext(),
					"Publish cancelled", Toast.LENGTH_SHORT).show();
		} else {
			Session session = Session.getActiveSession();
			if (session != null && !session.isClosed()) {
				session.closeAndClearTokenInformation();
				activity.errorCount++;
			}
			Toast.makeText(activity.getApplicationContext(),
					"Error posting story", Toast.LENGTH_SHORT).show();
		}
		if (activity.errorCount == 1) {
			return;
		}
		activity.finish();
	}
}
