// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final String error;

	public Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
