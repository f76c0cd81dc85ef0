// Stand-in for the Coolpad Coolcloud account SDK: only the members this project calls; not the vendor's code.
package com.coolcloud.uac.android.api;

public class ErrInfo {
	private final String message;

	public ErrInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
