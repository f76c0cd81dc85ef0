// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

public class Settings {
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
