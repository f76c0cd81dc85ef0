// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
