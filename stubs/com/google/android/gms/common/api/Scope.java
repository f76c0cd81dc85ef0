// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common.api;

public class Scope {
	public Scope(String uri) {
	}
}
