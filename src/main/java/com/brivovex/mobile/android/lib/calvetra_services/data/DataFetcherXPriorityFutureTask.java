/*
 * A FutureTask that carries the priority and submit time that DataFetcherXPriorityTPE sets after
 * construction; the comparator reads priority, which stays 0 unless set.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DataFetcherXPriorityFutureTask extends FutureTask {

	int priority;
	
	long submittime;

	final DataFetcherX dataFetcher;

	
	public DataFetcherXPriorityFutureTask(DataFetcherX dataFetcher, Runnable runnable, Object arg1) {
		super(runnable, arg1);
		this.dataFetcher = dataFetcher;
		
	}

	public DataFetcherXPriorityFutureTask(DataFetcherX dataFetcher, Callable callable) {
		super(callable);
		this.dataFetcher = dataFetcher;
	}

}
