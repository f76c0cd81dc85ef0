// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	/** When a test sets this, sign-in gives this token; otherwise it is built from the app and permissions. */
	public static String accessToken;
	/** When a test sets this, sign-in fails with CLOSED_LOGIN_FAILED. */
	public static boolean loginFails;

	private static Session active;
	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String token;

	public Session(Context context) {
		this.context = context;
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		String saved = bundle == null ? null : bundle.getString("com.facebook.Session.token");
		if (saved == null) {
			return null;
		}
		Session session = new Session(context);
		session.token = saved;
		session.state = SessionState.CREATED_TOKEN_LOADED;
		session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.token != null) {
			bundle.putString("com.facebook.Session.token", session.token);
		}
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUi, List<String> permissions, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(permissions, callback);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public void openForRead(OpenRequest request) {
		open(request.permissions, request.callback);
	}

	private void open(List<String> permissions, StatusCallback callback) {
		addCallback(callback);
		if (loginFails) {
			token = null;
			state = SessionState.CLOSED_LOGIN_FAILED;
		} else {
			if (token == null) {
				token = accessToken != null ? accessToken : "fb." + Integer.toHexString((context.getPackageName() + permissions).hashCode());
			}
			state = SessionState.OPENED;
		}
		notifyCallbacks(null);
	}

	private void notifyCallbacks(Exception exception) {
		for (StatusCallback c : new ArrayList<StatusCallback>(callbacks)) {
			c.call(this, state, exception);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		if (state != SessionState.CLOSED) {
			state = SessionState.CLOSED;
			notifyCallbacks(null);
		}
	}

	public String getAccessToken() {
		return token;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		List<String> permissions = new ArrayList<String>();
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(String... permissions) {
			this.permissions = Arrays.asList(permissions);
			return this;
		}
	}
}
