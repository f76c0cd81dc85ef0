// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite.state;

public enum LGInitState {
	UNKNOWN(-1), SUCCESS(0), FAILED(1);

	private final int code;

	LGInitState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
