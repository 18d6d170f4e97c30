package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacheElement;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.joda.time.DateTime;

/**
 * Runs one request in two passes through the same Runnable. State 0 checks the cache; if the cache
 * cannot answer, the task switches to state 1 and resubmits itself to the fetcher executor with
 * the request's priority. State 1 fetches and delivers.
 */
class DataFetcherXFetcher implements Runnable {
	Exception exception;
	OnResponse onResponse;
	Object response;
	DataRequest req;
	boolean success;
	boolean dontCache;
	Long cacheExpiryTimeMillis;
	int state; // 0 - peek, 1 - fetch
	long submittime;
	DataFetcherXFutureWrapper futureWrapper;
	final DataFetcherX dataFetcher;

	public DataFetcherXFetcher(DataFetcherX dataFetcher, DataRequest req) {
		this.dataFetcher = dataFetcher;
		
		state = 0;
		success = false;
		dontCache = false;
		
		this.req = req;
		onResponse = req.getCallback();

		setDontCache(req.getCacheExpireTime());

	}

	private void sendResponse() {
		
		// A request whose tag is in the expired set gets no callback at all, neither success nor
		// failure.
		if(DataFetcherX.expiredRequestSet.contains(req.getTag())){
			return;
		}
		
		if (!futureWrapper.isCancelled()) {
			/*
			 * added to communicate all execution on UI thread
			 */
			if (onResponse.isRunONUI()) {

				// With no handler the result is dropped rather than delivered off the UI thread.
				if(onResponse.getHandler()==null){
					LogHelper.d("DataFetcherX", "looks like running low on memory...ignoring the call back for url:" + req.getUrl());
					return;
				}
				
				onResponse.getHandler().post(new DataFetcherXFetcherResponseRunnable(this));
			} else {
				if (this.success) {
					onResponse.success(response, req.getParams());
				} else {
					onResponse.failure(exception, req.getParams());
				}
			}
		} else {
			LogHelper.d("DataFetcherX", "future was cancelled!!!");
		}
	}

	@Override
	public void run() {
		// While paused, a run does nothing: there is no peek, no fetch and no callback, and the
		// task is not requeued.
		if (!DataFetcherX.paused) {

			if (state == 0) {
				// 1st stage of processing the request
				// check for existence in the cache

				boolean fetchFromCache = true;

				// unless waived
				// cache will be checked plain and simple
				if (req.isForceRefresh() || this.dontCache) {
					// even if we find this thing, we are not going to use it.
					fetchFromCache = false;
				}

				if (fetchFromCache) {
					try {
						req.getUrl();
						DataCacheElement cobj = dataFetcher.getFromCache(req);
						if (cobj == null) {
							// this thing was not available in the cache
							// needs fetching
						} else if (cobj.isExpired()) {
							// this thing has expired...need to be refreshed.
						} else {
							// this thing is available, is the right
							// object and has not expired.
							// no need to process for fetch
							LogHelper.d("DataFetcherX", " state_peek, sending response for url :" + req.getUrl());
							this.response = cobj.data;
							LogHelper.d("DataFetcherX", "response:" + this.response);
							this.success = true;
							sendResponse();
							return;
						}
					} catch (Exception e) {
						this.exception = e;
						return;
					}
				}

				// pass it to the next stage, i.e., fetching
				futureWrapper.setFuture(null);
				// The state must change before the resubmit, so the second run takes the fetch
				// branch.
				state = 1;

				submittime = DateTime.now().getMillis();
				LogHelper.d("DataFetcherX", "Submitting request to queue....");
				// If the wrapper was already cancelled, setFuture cancels this new future at once.
				futureWrapper.setFuture(dataFetcher.fetcherExecutor.submit(this,
						req.getPriority(), submittime));
			} else if (state == 1) {

				try {
					Object obj = dataFetcher.getData(req);
					this.success = true;
					this.response = obj;

				} catch (Exception e) {
					LogHelper.e("DataFetcherX", "Failure while fetching for url:" + req.getUrl(), e);
					this.exception = e;

				}

				LogHelper.d("DataFetcherX", " state_fetch, sending response for url:" + req.getUrl());
				sendResponse();

			}

		}
	}

	/**
	 * Only an exact 0 disables the cache; any other value, negative included, allows it.
	 */
	public void setDontCache(long cache) {
		if (cache == 0) {
			this.dontCache = true;
		} else {
			this.dontCache = false;
		}

	}

	public void setFutureWrapper(DataFetcherXFutureWrapper futureWrapper) {
		this.futureWrapper = futureWrapper;
	}

}
