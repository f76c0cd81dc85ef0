// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk.listener;

public enum DuowanPage {
	LOGIN("login"), PAY("pay");

	private final String name;

	DuowanPage(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
