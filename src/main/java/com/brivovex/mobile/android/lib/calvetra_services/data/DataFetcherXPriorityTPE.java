/*
 * A thread pool whose submit methods wrap each Runnable in a DataFetcherXPriorityFutureTask. That
 * way the work queue, which can be ordered by DataFetcherXPriorityComparator, only receives tasks
 * it can cast and compare. The four constructors mirror ThreadPoolExecutor's and also keep the
 * owning DataFetcherX, which each task receives.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataFetcherXPriorityTPE extends ThreadPoolExecutor {

    final DataFetcherX dataFetcher;

    public DataFetcherXPriorityTPE(DataFetcherX dataFetcher, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue workQueue,
            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        this.dataFetcher = dataFetcher;
    }

	public DataFetcherXPriorityTPE(DataFetcherX dataFetcher, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		this.dataFetcher = dataFetcher;
	}
	
	public DataFetcherXPriorityTPE(DataFetcherX dataFetcher, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue workQueue,
            ThreadFactory factory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory, handler);
        this.dataFetcher = dataFetcher;
    }

    public DataFetcherXPriorityTPE(DataFetcherX dataFetcher, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue workQueue,
            ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.dataFetcher = dataFetcher;
    }


	@Override
	public Future<?> submit(Runnable r) {
		if (r == null) {
			throw new NullPointerException();
		}
		DataFetcherXPriorityFutureTask ftest = new DataFetcherXPriorityFutureTask(dataFetcher, r, null);
		execute(ftest);
		return ftest;
	}

	/**
	 * Priority and submit time are set before execute, because the queue may compare the task as
	 * soon as it is inserted. The returned future completes with null.
	 */
	public Future<?> submit(Runnable r, int priority, long submittime) {
		if (r == null) {
			throw new NullPointerException();
		}
		DataFetcherXPriorityFutureTask ftest = new DataFetcherXPriorityFutureTask(dataFetcher, r, null);
		ftest.priority = priority;
		ftest.submittime = submittime;
		execute(ftest);
		return ftest;
	}

}
