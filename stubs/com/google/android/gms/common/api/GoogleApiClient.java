// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	/** When a test sets this to false, connect() fails and calls onConnectionFailed. */
	public static boolean connectSucceeds = true;

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected;

	GoogleApiClient(Builder b) {
		context = b.context;
		callbacks = b.callbacks;
		failedListeners = b.failedListeners;
	}

	public boolean isConnecting() {
		return false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		if (connectSucceeds) {
			connected = true;
			for (ConnectionCallbacks c : callbacks) {
				c.onConnected(null);
			}
		} else {
			for (OnConnectionFailedListener l : failedListeners) {
				l.onConnectionFailed(new ConnectionResult(context));
			}
		}
	}

	public void disconnect() {
		connected = false;
	}

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		final Context context;
		final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks c) {
			callbacks.add(c);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			failedListeners.add(l);
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
