// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	/** The JSON the next requests answer; a test may set another. */
	public static String responseJson = "{\"data\":[]}";
	/** When a test sets this, requests answer this error instead. */
	public static String responseError;

	private final Session session;
	public final String graphPath;
	public final Bundle parameters;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public void executeAsync() {
		Response response;
		if (session == null || !session.isOpened()) {
			response = new Response(null, "session not open");
		} else if (responseError != null) {
			response = new Response(null, responseError);
		} else {
			try {
				response = new Response(new GraphObject(new JSONObject(responseJson)), null);
			} catch (JSONException e) {
				response = new Response(null, e.toString());
			}
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
