// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite.model;

public class LGLoginData {
	private final String mid;
	private final String accessToken;

	public LGLoginData(String mid, String accessToken) {
		this.mid = mid;
		this.accessToken = accessToken;
	}

	public String mid() {
		return mid;
	}

	public String accessToken() {
		return accessToken;
	}
}
