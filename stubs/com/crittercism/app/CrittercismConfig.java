// Stand-in for Crittercism: only the members this project calls; not the vendor's code.
package com.crittercism.app;

import java.util.HashMap;
import java.util.Map;

public class CrittercismConfig {
	/** What the project set, by setter name. */
	public final Map<String, Object> values = new HashMap<String, Object>();

	public void setVersionCodeToBeIncludedInVersionString(boolean b) {
		values.put("versionCodeToBeIncludedInVersionString", b);
	}

	public void setLogcatReportingEnabled(boolean b) {
		values.put("logcatReportingEnabled", b);
	}

	public void setDelaySendingAppLoad(boolean b) {
		values.put("delaySendingAppLoad", b);
	}

	public void setServiceMonitoringEnabled(boolean b) {
		values.put("serviceMonitoringEnabled", b);
	}

	public void setNdkCrashReportingEnabled(boolean b) {
		values.put("ndkCrashReportingEnabled", b);
	}

	public void setCustomVersionName(String name) {
		values.put("customVersionName", name);
	}
}
