// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite.state;

public enum LGLoginState {
	SUCCESS(0), FAILED(1), CANCELED(2);

	private final int code;

	LGLoginState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
