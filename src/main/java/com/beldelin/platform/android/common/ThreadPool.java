package com.beldelin.platform.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ThreadPool {
	INSTANCE;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
