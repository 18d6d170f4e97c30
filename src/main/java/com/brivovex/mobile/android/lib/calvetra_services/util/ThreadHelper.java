package com.brivovex.mobile.android.lib.calvetra_services.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared scheduler for the background work of the application: one pool for immediate,
 * delayed and periodic tasks.
 */
public class ThreadHelper {

	private static final int POOL_SIZE = 4;

	private static ScheduledExecutorService _scheduler;

	public static synchronized ScheduledExecutorService getScheduler() {
		// A scheduler that was shut down is replaced with a new pool of POOL_SIZE threads.
		if (_scheduler == null || _scheduler.isShutdown()) {
			_scheduler = Executors.newScheduledThreadPool(POOL_SIZE);
		}
		return _scheduler;
	}
}
