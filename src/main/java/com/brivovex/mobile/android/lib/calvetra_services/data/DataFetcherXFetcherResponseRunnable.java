package com.brivovex.mobile.android.lib.calvetra_services.data;

/**
 * Delivers the outcome of a fetch to its callback on the callback's handler thread.
 */
final class DataFetcherXFetcherResponseRunnable implements Runnable {

	final DataFetcherXFetcher fetcher;

	DataFetcherXFetcherResponseRunnable(DataFetcherXFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		// Reads success, response and exception as they are when the handler runs, not when it was
		// posted.
		if (fetcher.success) {
			fetcher.onResponse.success(fetcher.response, fetcher.req.getParams());
		} else {
			fetcher.onResponse.failure(fetcher.exception, fetcher.req.getParams());
		}
	}

}
