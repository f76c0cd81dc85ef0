// Stand-in for the Facebook SDK 3.x: only the members this project calls; not the vendor's code.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class Settings {
	private static final Set<LoggingBehavior> behaviors = new HashSet<LoggingBehavior>();

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		behaviors.add(behavior);
	}
}
