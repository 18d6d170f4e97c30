/*
 * Acts as a stable Future while the real task future is swapped underneath it. DataFetcherXFetcher
 * clears it and sets a new one when a request moves from the cache peek to the queued fetch.
 * Cancellation is sticky: a cancel made before any future exists still cancels the next one set.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DataFetcherXFutureWrapper implements Future {

	Future future;
	boolean cancelled;
	final DataFetcherX dataFetcher;
	
	public DataFetcherXFutureWrapper(DataFetcherX dataFetcher) {
		super();
		this.dataFetcher = dataFetcher;
		this.cancelled = false;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		this.cancelled = true;
		if (this.future != null) {
			return future.cancel(mayInterruptIfRunning);
		} else {
			// With nothing to cancel yet, this reports success and relies on the flag to stop the
			// next future.
			return true;
		}

	}

	@Override
    public Object get() throws InterruptedException, ExecutionException {
		// Throws instead of blocking when no future is set yet, so callers must read
		// InterruptedException here as "no result".
		if (isCancelled() || future == null) {
			throw new InterruptedException();
		} else {
			return future.get();
		}

	}

	@Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		if (isCancelled() || future == null) {
			throw new InterruptedException();
		} else {
			return future.get(timeout, unit);
		}
	}

    public Future getFuture() {
        return future;
    }
	
	@Override
    public boolean isCancelled() {
		if (this.cancelled) {
			return true;
		} else {

			if (future != null) {
				return future.isCancelled();
			} else {
				return false;
			}
		}

	}

	@Override
    public boolean isDone() {
		if (future != null) {
			return future.isDone();
		} else {
			// A wrapper with no future counts as done.
			return true;
		}
	}

	public void setFuture(Future future) {

		if (this.isCancelled() && future != null) {
			future.cancel(true);
		}

		this.future = future;
	}

}
