package com.beldelin.platform.android.common;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

public final class BeldelinActivityUtil {
	private static final Map<Long, Object> callbacks = new HashMap<Long, Object>();
	private static long lastId = 0;

	public static synchronized long addCallback(BeldelinActivityControl control) {
		lastId++;
		callbacks.put(lastId, control);
		return lastId;
	}

	public static synchronized Object removeCallback(long id) {
		return callbacks.remove(id);
	}

	/** No activity registry is filled in this tree: hands the activity back. */
	public static Activity removeActivity(Activity activity) {
		return activity;
	}
}
