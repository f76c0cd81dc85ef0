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

	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public void executeAsync() {
		Response response;
		if (responseError != null) {
			response = new Response(null, responseError);
		} else {
			try {
				response = new Response(new GraphObject(new JSONObject(responseJson)), null);
			} catch (JSONException e) {
				response = new Response(null, e.toString());
			}
		}
		callback.onCompleted(response);
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
