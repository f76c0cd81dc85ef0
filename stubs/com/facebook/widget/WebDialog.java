// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {
	/** The values the next dialog answers (e.g. post_id or request); null (default) answers cancelled. */
	public static Bundle nextValues;

	private final OnCompleteListener listener;

	WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		Bundle values = nextValues;
		nextValues = null;
		if (values != null) {
			listener.onComplete(values, null);
		} else {
			listener.onComplete(new Bundle(), new FacebookOperationCanceledException("User canceled the dialog"));
		}
	}

	public void dismiss() {
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}

	public static class RequestsDialogBuilder extends FeedDialogBuilder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters);
		}
	}
}
